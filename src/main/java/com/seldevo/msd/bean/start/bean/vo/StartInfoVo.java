/*
 * Caches the splash-screen image address locally through LitePal; the address is read-only here.
 */
package com.seldevo.msd.bean.start.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 启动页信息(本地缓存)
 */
public class StartInfoVo extends DataSupport {
    private String imgUrl;//启动图片地址

    public String getImgUrl() {
        return imgUrl;
    }
}
