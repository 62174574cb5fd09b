/*
 * Shows the about-us page in a WebView. initView sets the title and binds the view, and initData
 * turns on JavaScript and loads a signed server URL.
 */
package com.seldevo.msd.activity;

import android.webkit.WebView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.utils.SignUtils;

/**
 * Description: 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {

    private WebView wv_about_us;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_activity_about_us));
        wv_about_us = findViewById(R.id.wv_about_us);
    }

    @Override
    protected void initData() {
        wv_about_us.getSettings().setJavaScriptEnabled(true);
        // Signed parameters from SignUtils are appended to the fixed URL, and the whole string
        // then goes through MallApplication.toServer before the WebView loads it.
        String aboutUsUrl = "http://203.0.113.1/shop/site/about/selectAboutConfigInfo.action"
                + SignUtils.createEncryptionParam(SignUtils.getParameters());
        wv_about_us.loadUrl(MallApplication.toServer(aboutUsUrl));
    }
}
