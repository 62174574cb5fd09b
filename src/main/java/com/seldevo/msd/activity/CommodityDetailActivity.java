/*
 * Shows one item's details, fetched by its shopId, and leads to its comments or to a spec popup
 * for adding it to the cart. initData reads the id from the launching intent and calls reLoad,
 * which puts the page into its loading state and sends the request. The reply arrives on the main
 * thread as a ResponseSuccess or ResponseFailure event tagged GET_COMMODITY_DETAILS. On success
 * shopInfo is stored and the views are filled, and onClick needs that stored value before either
 * button does anything.
 */
package com.seldevo.msd.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.widget.popupwindow.CommoditySpecPopupWindow;

import java.util.Map;

/**
 * 商品详情：图片、名称、价格、描述，查看评价，加入购物车
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "shopInfo.shopId" and sent as it is; it is 0 when the extra is
     * absent.
     */
    private int shopId;
    /**
     * Stays null until the detail request succeeds, and onClick ignores every click while it is
     * null.
     */
    private ShopInfoVo shopInfo;
    private ImageView ivIcon;
    private TextView tvName, tvPrice, tvDesc;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    protected void initView() {
        setTitleText("商品详情");
        // Registering makes the onEventMainThread handlers below receive replies; onDestroy
        // unregisters.
        eventBus.register(this);
        // The scroll view is the content that the loading, success and failure states replace.
        bindEmptyView(findViewById(R.id.sv_commodity_detail));
        ivIcon = findViewById(R.id.iv_commodity_detail_icon);
        tvName = findViewById(R.id.tv_commodity_detail_name);
        tvPrice = findViewById(R.id.tv_commodity_detail_price);
        tvDesc = findViewById(R.id.tv_commodity_detail_desc);
        findViewById(R.id.tv_commodity_detail_comment).setOnClickListener(this);
        findViewById(R.id.btn_add_shopping_cart).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shopId = getInt("shopInfo.shopId", 0);
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", shopId);
        // The user id is added only when someone is logged in, so guests still get the details.
        if (MallApplication.user != null) {
            params.put("shopInfo.userId", MallApplication.user.getUserId());
        }
        requester.sendDefaultRequest("http://203.0.113.10/demoShop/site/shop/shopinfo/selectShopInfo.action"
                + SignUtils.createEncryptionParam(params), ShopInfoVo.class, RequestAction.GET_COMMODITY_DETAILS);
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            // Both handlers receive events from the shared default bus, so replies tagged with
            // other actions fall through their switches.
            case GET_COMMODITY_DETAILS:
                shopInfo = (ShopInfoVo) success.getResultContent();
                imageLoader.displayImage(shopInfo.getShopIcon(), ivIcon, MallApplication.options);
                tvName.setText(shopInfo.getShopName());
                tvPrice.setText("¥" + shopInfo.getShowPrice());
                tvDesc.setText(shopInfo.getShopDesc());
                emptyLoadSuccess();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                showShortToast(failure.getMessage());
                // This shows the failure hint and button; BaseActivity documents reLoad as the
                // method that this button calls.
                emptyLoadFailure();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (shopInfo == null) {
            return;
        }
        if (v.getId() == R.id.tv_commodity_detail_comment) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopId);
            startActivity(CommodityCommentActivity.class, bundle);
        } else if (shopInfo.getIsTimeout() == 0) {
            showShortToast("限时抢购商品不可加入购物车");
        } else {
            new CommoditySpecPopupWindow(this, shopInfo).showAtLocation(v, Gravity.BOTTOM, 0, 0, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
