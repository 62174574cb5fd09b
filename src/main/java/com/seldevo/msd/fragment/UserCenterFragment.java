package com.seldevo.msd.fragment;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.fragment.base.BaseFragment;

// SKELETON: replaced under its own issue
public class UserCenterFragment extends BaseFragment {

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_first_classify;
    }

    @Override
    protected void initView(View parentView) {
    }

    @Override
    protected void initData() {
    }
}
