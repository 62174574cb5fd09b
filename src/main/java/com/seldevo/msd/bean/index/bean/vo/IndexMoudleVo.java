/*
 * Home module stored through LitePal; its name heads a row in MallIndexAdapter.
 */
package com.seldevo.msd.bean.index.bean.vo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页模块(本地缓存)
 */
public class IndexMoudleVo extends DataSupport {
    private int moudleId;//模块Id
    private String moudleName;//模块名称
    private List<IndexMoudleContentVo> indexMoudleContentList;//模块中的商品(不存库)

    public int getMoudleId() {
        return moudleId;
    }

    public String getMoudleName() {
        return moudleName;
    }

    /**
     * MallIndexAdapter iterates this list to build the row's product cells.
     */
    public List<IndexMoudleContentVo> getIndexMoudleContentList() {
        return indexMoudleContentList;
    }

    public void setIndexMoudleContentList(List<IndexMoudleContentVo> indexMoudleContentList) {
        this.indexMoudleContentList = indexMoudleContentList;
    }
}
