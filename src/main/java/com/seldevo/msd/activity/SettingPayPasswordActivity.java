/*
 * Second-level payment password menu with two entries. Setting a password first asks the server
 * whether one already exists, and only opens SettingPasswordTypeActivity in mode 1 when the answer
 * is not YES. Changing it opens that screen directly in mode 2. Server replies come back through
 * the event bus, which this screen joins in initView and leaves in onDestroy.
 */
package com.seldevo.msd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 修改密码页面  二级页面
 */
public class SettingPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout insert_password_rel;             //设置支付密码
    private RelativeLayout update_password_rel;             //修改支付密码

    /**
     * One bundle is reused for both launches; each launch overwrites settingPwdType before
     * starting the screen.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_pay_password);
    }

    @Override
    protected void initView() {

        // Registration must happen before the check request is sent, or its reply would not reach
        // the handlers below.
        eventBus.register(this);
        setTitleText(getString(R.string.lab_setting_pay_pwd));

        insert_password_rel = findViewById(R.id.insert_password_rel);
        update_password_rel = findViewById(R.id.update_password_rel);

        insert_password_rel.setOnClickListener(this);
        update_password_rel.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.insert_password_rel:      //点击 设置支付密码

                requestIsPayPassword();  //请求判断 用户是否已经设置过支付密码  若 已经设置过  则提示    若没有  则跳转 设置支付密码界面

                break;

            case R.id.update_password_rel:      //点击 修改支付密码

                bundle.putInt("settingPwdType", 2);
                startActivity(SettingPasswordTypeActivity.class, bundle);

                break;

        }
    }

    public void onEventMainThread(ResponseSuccess success) {

        switch (success.getRequestAction()) {
            case IS_PAY_PASSWORD:

                // The check returns a plain string. Exactly YES means a password exists and only a
                // toast is shown; any other text opens the set-password screen.
                String msg = (String) success.getResultContent();

                if (msg.equals("YES")) {
                    showLongToast(getString(R.string.lab_is_pay_password));
                } else {
                    bundle.putInt("settingPwdType", 1);
                    startActivity(SettingPasswordTypeActivity.class, bundle);
                }

                break;

        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        // Only a failed existence check is reported; other request actions are ignored here.
        switch (failure.getRequestAction()) {
            case IS_PAY_PASSWORD:

                showLongToast(failure.getMessage());
                break;

        }

    }

    /**
     * 判断用户是否设置支付密码
     */
    protected void requestIsPayPassword() {

        // The request carries only the signed user id; the reply is handled by onEventMainThread
        // under IS_PAY_PASSWORD.
        Map<String, Object> param = SignUtils.getParameters();

        param.put("userInfo.userId", MallApplication.user.getUserId());

        String paramStr = SignUtils.createEncryptionParam(param);

        requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/selectUserPayPwdIsExist.action" + paramStr, String.class, RequestAction.IS_PAY_PASSWORD);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
