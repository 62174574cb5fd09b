/*
 * Product in a home module, stored through LitePal; MallIndexAdapter shows its image, name and
 * price.
 */
package com.seldevo.msd.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 首页模块中的商品(本地缓存)
 */
public class IndexMoudleContentVo extends DataSupport {
    private int moudleId;//所属模块Id
    private int shopId;//商品Id
    private String shopName;//商品名称
    private String showImg;//商品图片
    private double showPrice;//商品价格

    public int getMoudleId() {
        return moudleId;
    }

    /**
     * This is the value MallIndexAdapter passes to the detail screen.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShowImg() {
        return showImg;
    }

    /**
     * Displayed with a "¥" prefix, so 12.5 shows as ¥12.5.
     */
    public double getShowPrice() {
        return showPrice;
    }
}
