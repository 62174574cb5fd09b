/*
 * Represents one line of the locally stored shopping cart, saved by LitePal through DataSupport. A
 * line records the product's id, name and icon, the chosen specification's id and name, a price
 * and a quantity. Every field has a getter and setter pair, so callers fill a line field by field
 * before saving it.
 */
package com.seldevo.msd.bean.shop.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 本地购物车中的一项：商品、规格和数量
 */
public class ShoppingCartVo extends DataSupport {
    private int shopId;
    private String shopName;
    private String shopIcon;
    private int specId;
    private String specName;
    /**
     * A primitive double, so an unset price is stored as 0.0 rather than null.
     */
    private double shopPrice;
    /**
     * A primitive int, so an unset quantity reads as 0.
     */
    private int shopNum;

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

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }
}
