/*
 * Holds one home-page navigation entry that LitePal can store locally through DataSupport. Each
 * entry has a label, an image address, the product category it opens, and a local drawable id used
 * by the built-in default entries.
 */
package com.seldevo.msd.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 首页导航(本地缓存)
 */
public class IndexNavVo extends DataSupport {
    private String navName;//导航名称
    private String showImg;//导航图片
    private int shopTypeId;//导航对应的商品分类Id
    private int showImgRes;//本地默认导航的图片资源Id

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public String getShowImg() {
        return showImg;
    }

    public int getShopTypeId() {
        return shopTypeId;
    }

    public int getShowImgRes() {
        return showImgRes;
    }

    public void setShowImgRes(int showImgRes) {
        this.showImgRes = showImgRes;
    }
}
