/*
 * Lists the items of one category through the paged-list base and opens the detail page for a
 * tapped row. The base class passes a params map to request, which adds the category id and hands
 * the map to sendRequest. sendRequest tags the request with getAction() and asks for ShopInfoVo
 * results, which initItemData binds into CommodityViewHolder rows. Subclasses change only
 * getAction and request, so row layout, binding and clicks stay shared.
 */
package com.seldevo.msd.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BasePageListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 某分类下的商品列表；搜索和收藏页面继承它，只换请求
 */
public class CommodityListActivity extends BasePageListActivity {

    /**
     * Shared with the search subclass, which sends to the same address with a name filter instead
     * of a type filter.
     */
    protected static final String SHOP_LIST_URL = "http://203.0.113.10/demoShop/site/shop/shopinfo/selectShopInfoList.action";

    @Override
    protected void initView() {
        super.initView();
        setTitleText("商品列表");
    }

    @Override
    protected RequestAction getAction() {
        // The same value tags every request sent through sendRequest, so a subclass that overrides
        // it changes the tag of each request it sends.
        return RequestAction.GET_TYPE_COMMODITY_LIST;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // A missing "shopInfo.typeId" extra sends typeId 0.
        params.put("shopInfo.typeId", getInt("shopInfo.typeId", 0));
        sendRequest(SHOP_LIST_URL, params);
    }

    protected void sendRequest(String url, Map<String, Object> params) {
        // The string that SignUtils builds from the whole params map is appended to the URL, so
        // every entry must be put in before this call.
        requester.sendDefaultRequest(url + SignUtils.createEncryptionParam(params), ShopInfoVo.class, getAction());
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
        // The cast relies on sendRequest having asked for ShopInfoVo results.
        ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
        imageLoader.displayImage(shopInfo.getShopIcon(), vh.ivIcon, MallApplication.options);
        vh.tvName.setText(shopInfo.getShopName());
        vh.tvSpec.setText(shopInfo.getShopDesc());
        vh.tvPrice.setText("¥" + shopInfo.getShowPrice());
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        // The detail page reads this id under the same key, "shopInfo.shopId".
        bundle.putInt("shopInfo.shopId", ((ShopInfoVo) data.get(position)).getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    /**
     * 商品列表项（layout_commodity_item），购物车也用它
     */
    public static class CommodityViewHolder extends BaseViewHolder {
        public ImageView ivIcon;
        public TextView tvName, tvSpec, tvPrice;

        public CommodityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // The ids come from layout_commodity_item, so any layout given to this holder must use
            // them.
            ivIcon = itemView.findViewById(R.id.iv_commodity_icon);
            tvName = itemView.findViewById(R.id.tv_commodity_name);
            tvSpec = itemView.findViewById(R.id.tv_commodity_spec);
            tvPrice = itemView.findViewById(R.id.tv_commodity_price);
        }
    }
}
