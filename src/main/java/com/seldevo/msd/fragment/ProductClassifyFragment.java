/*
 * Hosts the category screen as two child fragments: top-level categories on the left, and on the
 * right the second level, fed by the left side through the event bus.
 */
package com.seldevo.msd.fragment;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.fragment.base.BaseFragment;

/**
 * 分类页面：左边一级分类，右边二级分类标签和商品列表
 */
public class ProductClassifyFragment extends BaseFragment {

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_classify;
    }

    @Override
    protected void initView(View parentView) {
        // Both children go in one committed transaction; the child manager ties their lifecycle to
        // this fragment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_product_first_classify, new ProductFirstClassifyFragment())
                .replace(R.id.fl_product_second_classify, new ProductSecondClassifyFragment())
                .commit();
    }

    @Override
    protected void initData() {
    }
}
