/*
 * Describes one product: its category, its name, icon and description, a selling price and a
 * crossed-out original price, a flash-sale flag and its available specifications. The prices are
 * primitive doubles, so a missing value reads as 0.0 rather than null.
 */
package com.seldevo.msd.bean.shop.bean.vo;

import java.util.List;

/**
 * 商品信息
 */
public class ShopInfoVo {
    private int shopId;//商品Id
    private int typeId;//商品分类Id
    private String shopName;//商品名称
    private String shopIcon;//商品图片
    private String shopDesc;//商品描述
    private double showPrice;//商品价格
    private double delPrice;//原价
    private int isTimeout;//是否限时抢购商品 0:是
    private List<ShopSpecVo> shopSpecList;//商品规格

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getTypeId() {
        return typeId;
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

    public String getShopDesc() {
        return shopDesc;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public double getDelPrice() {
        return delPrice;
    }

    public int getIsTimeout() {
        return isTimeout;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this product as well.
     */
    public List<ShopSpecVo> getShopSpecList() {
        return shopSpecList;
    }
}
