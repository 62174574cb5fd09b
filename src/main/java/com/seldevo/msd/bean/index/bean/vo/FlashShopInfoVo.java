/*
 * Flash-sale product with id, name, image, sale price and original price.
 */
package com.seldevo.msd.bean.index.bean.vo;

/**
 * 限时抢购商品
 */
public class FlashShopInfoVo {
    private int shopId;//商品Id
    private String shopName;//商品名称
    private String shopIcon;//商品图片
    private double showPrice;//抢购价
    private double delPrice;//原价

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

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    /**
     * The two prices have getters only, unlike the id, name and image, which also have setters.
     */
    public double getShowPrice() {
        return showPrice;
    }

    public double getDelPrice() {
        return delPrice;
    }
}
