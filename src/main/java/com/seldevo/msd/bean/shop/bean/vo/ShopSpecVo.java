/*
 * One purchasable variant of a product, with its own id, name and price; the id and name can be
 * set, while the price stays as loaded.
 */
package com.seldevo.msd.bean.shop.bean.vo;

/**
 * 商品规格
 */
public class ShopSpecVo {
    private int specId;//规格Id
    private String specName;//规格名称
    private double specPrice;//规格价格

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

    public double getSpecPrice() {
        return specPrice;
    }
}
