/*
 * Flash-sale session, stored locally through LitePal's DataSupport, with a name, end time, server
 * time and product list.
 */
package com.seldevo.msd.bean.index.bean.vo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 限时抢购场次(本地缓存)
 */
public class FlashShopTimeOutVo extends DataSupport {
    private String timeoutName;//场次名称
    /**
     * This and nowTime share one format, so both can be parsed with a single pattern.
     */
    private String endTime;//结束时间 yyyy-MM-dd HH:mm:ss
    private String nowTime;//服务器当前时间 yyyy-MM-dd HH:mm:ss
    private List<FlashShopInfoVo> shopInfoList;//抢购商品列表(不存库)

    public String getTimeoutName() {
        return timeoutName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    /**
     * May be null when the record was read back from storage.
     */
    public List<FlashShopInfoVo> getShopInfoList() {
        return shopInfoList;
    }
}
