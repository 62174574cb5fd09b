/*
 * Lists a product's good reviews by passing grade 0 and its own request action to the shared
 * review list.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的好评
 */
public class CommodityCommentGoodFragment extends CommodityCommentFragment {

    public CommodityCommentGoodFragment() {
        super(0, RequestAction.GET_COMMODITY_COMMENT_GOOD);
    }
}
