/*
 * Lists a product's bad reviews by passing grade 2 and its own request action to the shared review
 * list.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的差评
 */
public class CommodityCommentBadFragment extends CommodityCommentFragment {

    public CommodityCommentBadFragment() {
        super(2, RequestAction.GET_COMMODITY_COMMENT_BAD);
    }
}
