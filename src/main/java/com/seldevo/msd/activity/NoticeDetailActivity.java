/*
 * Shows one notice by loading a server page into a WebView, with no event-bus request. The notice
 * id comes from the launching intent, and the signed parameter string is appended to the page
 * address before it is passed through MallApplication.toServer.
 */
package com.seldevo.msd.activity;

import android.webkit.WebView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 公告详情：服务器的公告页面
 */
public class NoticeDetailActivity extends BaseActivity {

    private WebView wvNotice;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected void initView() {
        setTitleText("公告详情");
        wvNotice = findViewById(R.id.wv_notice_detail);
    }

    @Override
    protected void initData() {
        Map<String, Object> params = SignUtils.getParameters();
        // A missing "information.informationId" extra sends id 0.
        params.put("information.informationId", getInt("information.informationId", 0));
        wvNotice.loadUrl(MallApplication.toServer("http://203.0.113.10/shop/site/information/selectInformationInfo.action"
                + SignUtils.createEncryptionParam(params)));
    }
}
