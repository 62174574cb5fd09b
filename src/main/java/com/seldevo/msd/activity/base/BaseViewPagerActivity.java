/*
 * Base screen for tabs over a ViewPager. initView builds an empty FragmentPagerItems list and its
 * adapter, and attaches the tab view provider. Subclasses add pages to pagers in their initView
 * after calling super. initData then binds the tab strip to the pager, which creates one tab per
 * page added by then.
 */
package com.seldevo.msd.activity.base;

import android.support.v4.view.ViewPager;

import com.seldevo.msd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 标签页 + ViewPager 页面的基类：子类在 initView 中向 pagers 添加页面，initData 时生成标签
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected FragmentPagerItems pagers;
    protected FragmentPagerItemAdapter pagerItemAdapter;
    protected SmartTabLayout smartTabLayout;

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        smartTabLayout = findViewById(R.id.smartTabLayout);
        pagers = new FragmentPagerItems(this);
        pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
        viewPager.setAdapter(pagerItemAdapter);
        // The tab provider is set here, before setViewPager in initData, so it is in place when
        // the tabs are made.
        smartTabLayout.setCustomTabView(getCustomTabView());
    }

    @Override
    protected void initData() {
        smartTabLayout.setViewPager(viewPager);
    }

    /**
     * @return 每个标签的视图
     */
    protected abstract SmartTabLayout.TabProvider getCustomTabView();
}
