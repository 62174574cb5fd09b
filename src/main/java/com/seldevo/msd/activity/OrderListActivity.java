/*
 * Shows the user's orders in a five-page tab pager, one page per order status: unpaid, awaiting
 * delivery, awaiting receipt, awaiting review and completed. initView fills the base class's pager
 * list, refreshes its adapter and jumps to the page index passed in the extras. getCustomTabView
 * supplies the tab headers. Both rely on the same position order, so adding or moving a page means
 * changing both.
 */
package com.seldevo.msd.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseViewPagerActivity;
import com.seldevo.msd.fragment.OrderListCompletedFragment;
import com.seldevo.msd.fragment.OrderListWaitCommentFragment;
import com.seldevo.msd.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.msd.fragment.OrderListWaitPayFragment;
import com.seldevo.msd.fragment.OrderListWaitReceiveFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 订单 列表页面
 */
public class OrderListActivity extends BaseViewPagerActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(res.getString(R.string.title_order_activity));
        // A limit of 5 keeps each of the five pages alive once created, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        // 待付款
        pagers.add(FragmentPagerItem.of("待付款", OrderListWaitPayFragment.class));
        // 待发货
        pagers.add(FragmentPagerItem.of("待发货", OrderListWaitDeliverGoodsFragment.class));
        // 待收货
        pagers.add(FragmentPagerItem.of("待收货", OrderListWaitReceiveFragment.class));
        // 待评价
        pagers.add(FragmentPagerItem.of("待评价", OrderListWaitCommentFragment.class));
        // 已完成
        pagers.add(FragmentPagerItem.of("已完成", OrderListCompletedFragment.class));

        // The adapter must see the five items before setCurrentItem, otherwise the requested index
        // would exceed its count.
        pagerItemAdapter.notifyDataSetChanged();
        int currentItem = getInt("currentItem", 0);
        viewPager.setCurrentItem(currentItem);
        // Swipe-back is enabled only when the pager opens on the first tab; with currentItem 3,
        // for example, it stays off.
        if(currentItem == 0) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflater.inflate(R.layout.layout_general_pager_tab, container, false);
                // Positions 0 to 4 match the order in which initView adds the pages; any other
                // position keeps the layout's own text.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText(res.getString(R.string.tab_order_unpaid));
                        break;
                    case 1:
                        tv_order_pager_tab.setText(res.getString(R.string.tab_order_non_delivery));
                        break;
                    case 2:
                        tv_order_pager_tab.setText(res.getString(R.string.tab_order_not_receiving));
                        break;
                    case 3:
                        tv_order_pager_tab.setText(res.getString(R.string.tab_order_not_evaluated));
                        break;
                    case 4:
                        tv_order_pager_tab.setText(res.getString(R.string.tab_order_finished));
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
