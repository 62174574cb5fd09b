package com.seldevo.msd.fragment;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 商品的差评
 */
public class CommodityCommentBadFragment extends CommodityCommentFragment {

    @Override
    protected int getCommentGrade() {
        return 2;
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_COMMODITY_COMMENT_BAD;
    }
}
