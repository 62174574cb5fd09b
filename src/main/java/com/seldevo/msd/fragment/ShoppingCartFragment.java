/*
 * Shows every cart row stored in the local LitePal table in a list, with a running total. It
 * reloads when the fragment is created, resumed or made visible, and when a local broadcast
 * reports that the cart changed. refresh() is the only reload path: it rebuilds the shared data
 * list from the database, recomputes the total, redraws the list and updates the cart badge on the
 * home screen. The back control appears only when the hosting activity's intent carries title mode
 * 1. The receiver is registered in initView and unregistered in onDestroy, so those two calls must
 * stay paired.
 */
package com.seldevo.msd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.CommodityListActivity.CommodityViewHolder;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.shop.bean.vo.ShoppingCartVo;
import com.seldevo.msd.fragment.base.BaseListFragment;
import com.seldevo.msd.utils.ShowShoppingNumberUtil;

import org.litepal.crud.DataSupport;

/**
 * 购物车：本地购物车中的商品和合计；从首页选项打开(shopping_cart_title_mode 为 1)时可返回
 */
public class ShoppingCartFragment extends BaseListFragment {

    private TextView tvTotal;

    /**
     * Any broadcast on the action registered in initView re-reads the whole cart rather than
     * applying a change.
     */
    private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Pull-to-refresh is off because the rows come from the local database, not from a
        // request.
        setEnableSwipeRefresh(false);
        tvTotal = parentView.findViewById(R.id.tv_shopping_cart_total);
        ((TextView) parentView.findViewById(R.id.tv_title_text)).setText("购物车");
        View back = parentView.findViewById(R.id.tv_title_back);
        // The mode defaults to 0 when the extra is absent, and the back control is then hidden.
        if (getActivity().getIntent().getIntExtra("shopping_cart_title_mode", 0) == 1) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
        lbm.registerReceiver(cartReceiver, new IntentFilter("com.seldevo.luhao.commodityspecpopupwindow"));
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * Rebuilds from scratch each time, so removed rows disappear. It can run several times in a
     * row (initData, onResume, visibility, receiver) with the same result.
     */
    private void refresh() {
        // setUserVisibleHint can arrive before onCreateView, when tvTotal and the list are not
        // bound yet, so nothing is touched until then.
        if (tvTotal == null) {
            return; // 视图还未创建
        }
        data.clear();
        double total = 0;
        for (ShoppingCartVo cart : DataSupport.findAll(ShoppingCartVo.class)) {
            data.add(cart);
            // Sums price times quantity for each row. For example, rows 12.5 × 2 and 3 × 1 give
            // 28.0, shown as "合计：¥28.00".
            total += cart.getShopPrice() * cart.getShopNum();
        }
        tvTotal.setText(String.format("合计：¥%.2f", total));
        notifyDataChange();
        // Keeps the home-screen badge count in step with every reload.
        ShowShoppingNumberUtil.showNumber();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_commodity_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new CommodityViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        CommodityViewHolder vh = (CommodityViewHolder) holder;
        ShoppingCartVo cart = (ShoppingCartVo) data.get(position);
        imageLoader.displayImage(cart.getShopIcon(), vh.ivIcon, MallApplication.options);
        vh.tvName.setText(cart.getShopName());
        vh.tvSpec.setText(cart.getSpecName());
        // Joins the raw double, so the price is not padded: 12.5 shows as "¥12.5 × 2".
        vh.tvPrice.setText("¥" + cart.getShopPrice() + " × " + cart.getShopNum());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        lbm.unregisterReceiver(cartReceiver);
    }
}
