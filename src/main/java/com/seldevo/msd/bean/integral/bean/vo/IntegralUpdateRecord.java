/*
 * Pairs a user's current points total with the list of point-change records behind it; the total
 * is a boxed Double, so it can be null.
 */
package com.seldevo.msd.bean.integral.bean.vo;

import com.seldevo.msd.bean.user.bean.vo.UserIntegralRecordVo;

import java.util.List;

/**
 * 用户积分及积分变更记录
 */
public class IntegralUpdateRecord {
    private Double userIntegral;//用户积分
    private List<UserIntegralRecordVo> userIntegralRecordList;//积分变更记录

    public Double getUserIntegral() {
        return userIntegral;
    }

    public List<UserIntegralRecordVo> getUserIntegralRecordList() {
        return userIntegralRecordList;
    }
}
