/*
 * One change to a user's points: a direction code, a reason, the amount as a boxed Double and the
 * time the change happened.
 */
package com.seldevo.msd.bean.user.bean.vo;

/**
 * 积分变更记录
 */
public class UserIntegralRecordVo {
    private int recordType;//变更类型 0:增加 1:减少
    private String recordWhy;//变更原因
    private Double recordIntegral;//变更积分
    private String createTime;//变更时间

    public int getRecordType() {
        return recordType;
    }

    public String getRecordWhy() {
        return recordWhy;
    }

    public Double getRecordIntegral() {
        return recordIntegral;
    }

    public String getCreateTime() {
        return createTime;
    }
}
