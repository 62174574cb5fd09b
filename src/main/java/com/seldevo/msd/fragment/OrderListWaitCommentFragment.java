package com.seldevo.msd.fragment;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.fragment.base.BaseListFragment;

// SKELETON: replaced under its own issue
public class OrderListWaitCommentFragment extends BaseListFragment {

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_first_classify;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_product_first_classify_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new BaseViewHolder(itemView) {
            @Override
            public void initItemView(View itemView) {
            }
        };
    }
}
