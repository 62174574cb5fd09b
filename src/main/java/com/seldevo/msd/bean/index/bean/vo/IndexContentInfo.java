/*
 * Home screen payload grouping carousel items, modules, navigation entries and the flash-sale
 * session.
 */
package com.seldevo.msd.bean.index.bean.vo;

import java.util.List;

/**
 * 首页内容
 */
public class IndexContentInfo {
    private List<IndexLunfanContentVo> indexLunfanContentList;//轮播内容
    /**
     * The rows that MallIndexAdapter displays are of this type.
     */
    private List<IndexMoudleVo> indexMoudleList;//首页模块
    private List<IndexNavVo> indexNavList;//首页导航
    private FlashShopTimeOutVo shopTimeOut;//限时抢购

    public List<IndexLunfanContentVo> getIndexLunfanContentList() {
        return indexLunfanContentList;
    }

    public void setIndexLunfanContentList(List<IndexLunfanContentVo> indexLunfanContentList) {
        this.indexLunfanContentList = indexLunfanContentList;
    }

    public List<IndexMoudleVo> getIndexMoudleList() {
        return indexMoudleList;
    }

    public void setIndexMoudleList(List<IndexMoudleVo> indexMoudleList) {
        this.indexMoudleList = indexMoudleList;
    }

    public List<IndexNavVo> getIndexNavList() {
        return indexNavList;
    }

    public void setIndexNavList(List<IndexNavVo> indexNavList) {
        this.indexNavList = indexNavList;
    }

    /**
     * The flash-sale session has a getter but no setter, unlike the three lists.
     */
    public FlashShopTimeOutVo getShopTimeOut() {
        return shopTimeOut;
    }
}
