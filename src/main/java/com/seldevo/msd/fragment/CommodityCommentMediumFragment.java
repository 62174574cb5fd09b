/*
 * Lists a product's medium reviews by passing grade 1 and its own request action to the shared
 * review list.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的中评
 */
public class CommodityCommentMediumFragment extends CommodityCommentFragment {

    public CommodityCommentMediumFragment() {
        super(1, RequestAction.GET_COMMODITY_COMMENT_MEDIUM);
    }
}
