/*
 * One product category node. childList nests the same type, which forms a tree, and
 * ProductFirstClassifyFragment posts a selected node's childList.
 */
package com.seldevo.msd.bean.shop.bean.vo;

import java.util.List;

/**
 * 商品分类
 */
public class ShopTypeVo {
    private int typeId;//分类Id
    private String typeName;//分类名称
    private int parentId;//父分类Id
    private List<ShopTypeVo> childList;//子分类

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getParentId() {
        return parentId;
    }

    public List<ShopTypeVo> getChildList() {
        return childList;
    }
}
