/*
 * Shows tracking information for one shipment in a web view. initView reads the tracking number
 * from the extras, defaulting to an empty string, and initData enables JavaScript and loads the
 * tracking page with that number as its query parameter.
 */
package com.seldevo.msd.activity;

import android.webkit.WebView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;

public class OrderLogisticsInfoActivity extends BaseActivity {

    private String postId;              //订单物流单号

    private WebView wv_order_logistics_info;        //WebView 显示物流信息


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_logistics_info);
    }

    @Override
    protected void initView() {

        setTitleText(res.getString(R.string.title_activity_order_logistics_info));
        wv_order_logistics_info = findViewById(R.id.wv_order_logistics_info);

        postId = getString("postId", "");
    }

    @Override
    protected void initData() {

        wv_order_logistics_info.getSettings().setJavaScriptEnabled(true);
        wv_order_logistics_info.loadUrl("http://m.kuaidi100.com/index_all.html?postid=" + postId);

    }

}
