package com.seldevo.msd.activity;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;

// SKELETON: replaced under its own issue
public class NoticeListActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
