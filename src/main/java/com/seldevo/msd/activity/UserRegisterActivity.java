/*
 * Registers a user from a phone number, an SMS code and a password, and holds the input checks and
 * request code that password pages reuse. Tapping the code button sends the phone number; a
 * successful reply starts a 60-second countdown that disables the button. Tapping confirm checks
 * the phone, code and password in that order, hashes the password with MD5 and sends all three.
 * Replies come back as events tagged GET_REGISTER_ID_CODE or REQUEST_USER_REGISTER. The overloads
 * that take a userName let subclasses supply the phone number from somewhere other than the field.
 */
package com.seldevo.msd.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.MD5Utils;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.view.CustomPwdInputBox;

import java.util.Map;

/**
 * 用户注册页面，也是找回密码、修改密码、设置支付密码页面的父类
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    protected EditText etUserRegisterTel;//手机号
    protected EditText etUserRegisterIdCode;//验证码
    /**
     * Read through its own getText(), which gives the password as a String.
     */
    protected CustomPwdInputBox etUserRegisterPwd;//密码
    protected Button btnUserRegisterGetIdCode;//获取验证码
    protected Button btnUserRegisterConfirm;//确认
    private LinearLayout llUserRegisterProtocol;//用户协议
    /**
     * 获取验证码按钮的倒计时
     */
    protected TimeCount mTimeCount;

    /**
     * 提交的操作
     */
    public enum Action {
        /**
         * In this class the value only picks the empty-password toast text.
         */
        register, reset_pwd, modify_pwd
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_activity_user_register));
        etUserRegisterTel = findViewById(R.id.et_user_register_tel);
        etUserRegisterIdCode = findViewById(R.id.et_user_register_idCode);
        etUserRegisterPwd = findViewById(R.id.et_user_register_pwd);
        btnUserRegisterGetIdCode = findViewById(R.id.btn_user_register_getIdCode);
        btnUserRegisterConfirm = findViewById(R.id.btn_user_register_confirm);
        llUserRegisterProtocol = findViewById(R.id.ll_user_register_protocol);
        btnUserRegisterGetIdCode.setOnClickListener(this);
        btnUserRegisterConfirm.setOnClickListener(this);
        // 60,000 ms in total, with a tick every 1,000 ms.
        mTimeCount = new TimeCount(60000, 1000);
        eventBus.register(this);
    }

    @Override
    protected void initData() {
    }

    protected void hideUserProtocol() {
        llUserRegisterProtocol.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for both buttons before the checks run.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode("http://203.0.113.10/shop/site/user/sendYzmForRegister.action", RequestAction.GET_REGISTER_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction("http://203.0.113.10/shop/site/user/userRegister.action", Action.register, RequestAction.REQUEST_USER_REGISTER);
                break;
        }
    }

    /**
     * 给输入的手机号发送验证码
     */
    protected void requestIdCode(String url, RequestAction requestAction) {
        requestIdCode(url, requestAction, etUserRegisterTel.getText().toString().trim());
    }

    protected void requestIdCode(String url, RequestAction requestAction, String userName) {
        // A blank number stops with a toast and no request.
        if (TextUtils.isEmpty(userName)) {
            showShortToast("请输入手机号");
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userName", userName);
        requester.sendDefaultRequest(url + SignUtils.createEncryptionParam(params), String.class, requestAction);
    }

    /**
     * 用输入的手机号、验证码和密码提交注册、找回密码或修改密码
     */
    protected void requestUserAction(String url, Action action, RequestAction requestAction) {
        requestUserAction(url, action, requestAction, etUserRegisterTel.getText().toString().trim());
    }

    protected void requestUserAction(String url, Action action, RequestAction requestAction, String userName) {
        String idCode = etUserRegisterIdCode.getText().toString().trim();
        String pwd = etUserRegisterPwd.getText();
        // Only the first missing value is reported: phone, then code, then password.
        if (TextUtils.isEmpty(userName)) {
            showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(idCode)) {
            showShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            showShortToast(action == Action.register ? "请设置密码" : "请输入新密码");
        } else {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userName", userName);
            // Only the MD5 hash of the password is put into the request.
            params.put("userInfo.userPwd", MD5Utils.MD5(pwd));
            params.put("userInfo.yzm", idCode);
            requester.sendDefaultRequest(url + SignUtils.createEncryptionParam(params), String.class, requestAction);
        }
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
                // The countdown starts only after the server accepts the code request, so a failed
                // request leaves the button enabled.
                mTimeCount.start();
                showShortToast((String) success.getResultContent());
                break;
            case REQUEST_USER_REGISTER:
                showShortToast((String) success.getResultContent());
                // After registering, the page just closes.
                finish();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
            case REQUEST_USER_REGISTER:
                showShortToast(failure.getMessage());
                break;
        }
    }

    /**
     * An empty handler for ResponseComplete events.
     */
    public void onEventMainThread(ResponseComplete complete) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's onTick and onFinish from touching the button after the page
        // is destroyed.
        mTimeCount.cancel();
        eventBus.unregister(this);
    }

    /**
     * 倒计时期间按钮不可点，显示剩余秒数
     */
    protected class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so taps during the countdown are ignored.
            btnUserRegisterGetIdCode.setEnabled(false);
            // Integer division truncates, so 59,400 ms left shows as 59s.
            btnUserRegisterGetIdCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            btnUserRegisterGetIdCode.setEnabled(true);
            btnUserRegisterGetIdCode.setText("获取验证码");
        }
    }
}
