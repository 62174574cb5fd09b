/*
 * Main screen that holds four pages in a view pager: home, categories, cart and profile. Each page
 * has a custom bottom tab. When the cart tab is built, its badge view is published through the
 * static tvShoppingCartCount, and ShowShoppingNumberUtil.showNumber is then called. Pressing back
 * twice within two seconds closes the screen.
 */
package com.seldevo.msd.activity;

import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseViewPagerActivity;
import com.seldevo.msd.fragment.MallIndexFragment;
import com.seldevo.msd.fragment.ProductClassifyFragment;
import com.seldevo.msd.fragment.ShoppingCartFragment;
import com.seldevo.msd.fragment.UserCenterFragment;
import com.seldevo.msd.utils.ShowShoppingNumberUtil;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.seldevo.msd.view.TintableImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MallIndexActivity extends BaseViewPagerActivity implements View.OnClickListener {

    /**
     * Badge view of the cart tab, assigned when tab 2 is built and cleared in onDestroy so it does
     * not outlive the screen.
     */
    public static TextView tvShoppingCartCount;
    /**
     * Time of the last back press that showed the exit hint. At 0, the first press always shows
     * the hint.
     */
    long exitTime = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mall_index);
    }

    /**
     * An offscreen limit of 4 keeps all four pages alive while switching tabs. Pages are added
     * after super.initView and then the adapter is notified.
     */
    @Override
    protected void initView() {
        super.initView();
        // 控制fragment预缓存数量
        viewPager.setOffscreenPageLimit(4);
        pagers.add(FragmentPagerItem.of("首页", MallIndexFragment.class));
        pagers.add(FragmentPagerItem.of("分类", ProductClassifyFragment.class));
        pagers.add(FragmentPagerItem.of("购物车", ShoppingCartFragment.class));
        pagers.add(FragmentPagerItem.of("我的", UserCenterFragment.class));
        // 更新数据
        pagerItemAdapter.notifyDataSetChanged();
        // 禁止滑动返回
        setSwipeBackEnable(false);
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View mView = inflater.inflate(R.layout.layout_index_bottom_tab, container, false);

                TintableImageView tiv_index_bottom_tab = mView.findViewById(R.id.tiv_index_bottom_tab);
                TextView tv_index_bottom_tab = mView.findViewById(R.id.tv_index_bottom_tab);

                switch (position) {
                    case 0:
                        tiv_index_bottom_tab.setImageDrawable(res.getDrawable(R.drawable.selector_icon_home));
                        tv_index_bottom_tab.setText("首页");
                        break;
                    case 1:
                        tiv_index_bottom_tab.setImageDrawable(res.getDrawable(R.drawable.selector_icon_notepad));
                        tv_index_bottom_tab.setText("分类");
                        break;
                    case 2:
                        tiv_index_bottom_tab.setImageDrawable(res.getDrawable(R.drawable.selector_icon_cart));
                        tv_index_bottom_tab.setText("购物车");
                        // The static badge field is set before showNumber is called.
                        tvShoppingCartCount = mView.findViewById(R.id.tv_order_sopping_card);
                        tvShoppingCartCount.setId(2);
                        ShowShoppingNumberUtil.showNumber();
                        break;
                    case 3:
                        tiv_index_bottom_tab.setImageDrawable(res.getDrawable(R.drawable.selector_icon_profile));
                        tv_index_bottom_tab.setText("我的");
                        break;

                }

                return mView;
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handles back presses using exitTime. For example, a press at 10000 ms with exitTime 0 shows
     * the hint and stores 10000. A press at 11500 ms is 1500 ms later, so the screen finishes. A
     * press at 12500 ms instead would be 2500 ms later and would show the hint again. Returning
     * false skips the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                showShortToast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed tab view is not kept.
        tvShoppingCartCount = null;
    }
}
