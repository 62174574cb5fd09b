package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的好评
 */
public class CommodityCommentGoodFragment extends CommodityCommentFragment {

    @Override
    protected int getCommentGrade() {
        return 0;
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_COMMODITY_COMMENT_GOOD;
    }
}
