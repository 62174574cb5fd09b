package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的中评
 */
public class CommodityCommentMediumFragment extends CommodityCommentFragment {

    @Override
    protected int getCommentGrade() {
        return 1;
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_COMMODITY_COMMENT_MEDIUM;
    }
}
