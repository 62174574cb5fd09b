/*
 * Carousel entry stored through LitePal, with an image, a type and a linked id.
 */
package com.seldevo.msd.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 首页轮播内容(本地缓存)
 */
public class IndexLunfanContentVo extends DataSupport {
    private String showImg;//轮播图片
    private int lunfanType;//轮播类型 0:商品 1:公告
    private int fkId;//关联的商品或公告Id

    public String getShowImg() {
        return showImg;
    }

    public int getLunfanType() {
        return lunfanType;
    }

    public int getFkId() {
        return fkId;
    }
}
