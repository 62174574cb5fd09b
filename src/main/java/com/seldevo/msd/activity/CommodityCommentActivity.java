/*
 * Shows all of a product's comments in three swipeable tabs, good, medium and bad, each backed by
 * its own fragment. initView adds the pager items in that fixed order and notifies the adapter.
 * getCustomTabView labels each tab by position, so the two orders must stay the same.
 */
package com.seldevo.msd.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseViewPagerActivity;
import com.seldevo.msd.fragment.CommodityCommentBadFragment;
import com.seldevo.msd.fragment.CommodityCommentGoodFragment;
import com.seldevo.msd.fragment.CommodityCommentMediumFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Description: 所有评论的界面
 */
public class CommodityCommentActivity extends BaseViewPagerActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_comment);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(res.getString(R.string.title_activity_commodity_comment));
        // A limit of 3 is more than the two neighbours needed, so all three comment fragments stay
        // alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        // The order of these adds sets positions 0, 1 and 2, which createTabView relies on for the
        // labels.
        pagers.add(FragmentPagerItem.of(res.getString(R.string.lab_comment_good)
                , CommodityCommentGoodFragment.class));
        pagers.add(FragmentPagerItem.of(res.getString(R.string.lab_comment_normal)
                , CommodityCommentMediumFragment.class));
        pagers.add(FragmentPagerItem.of(res.getString(R.string.lab_comment_bad)
                , CommodityCommentBadFragment.class));
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_comment_pager_tab = (TextView) inflater.inflate(
                        R.layout.layout_general_pager_tab, container, false);
                // Positions outside 0 to 2 keep the layout's own text.
                switch (position) {
                    case 0:
                        tv_comment_pager_tab.setText(res.getString(R.string.lab_comment_good));
                        break;
                    case 1:
                        tv_comment_pager_tab.setText(res.getString(R.string.lab_comment_normal));
                        break;
                    case 2:
                        tv_comment_pager_tab.setText(res.getString(R.string.lab_comment_bad));
                        break;
                }
                return tv_comment_pager_tab;
            }
        };
    }
}
