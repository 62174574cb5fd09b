/*
 * Collects a phone number and password, hashes the password with MD5 and sends a signed login
 * request whose reply arrives as an EventBus event. On success the returned user becomes the
 * application's current user, is saved, and is posted on the bus for other subscribers, and then
 * the page closes. On failure the server message is shown as a toast. initView binds the views and
 * registers with the bus before initData attaches the click listeners, and onDestroy unregisters.
 */
package com.seldevo.msd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.MD5Utils;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.view.CustomPwdInputBox;

import java.util.Map;

/**
 * 用户登录页面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserLoginUsername;//用户手机号
    private CustomPwdInputBox etUserLoginPwd;//用户密码
    private Button btnUserCenterDoLogin;//点击登录
    private TextView tvUserLoginToRegister;//注册绑定
    private TextView tvUserLoginToResetPwd;//重置密码

    /**
     * 绑定控件
     */
    private void assignViews() {
        etUserLoginUsername = findViewById(R.id.et_user_login_username);
        etUserLoginPwd = findViewById(R.id.et_user_login_pwd);
        btnUserCenterDoLogin = findViewById(R.id.btn_user_center_doLogin);
        tvUserLoginToRegister = findViewById(R.id.tv_user_login_toRegister);
        tvUserLoginToResetPwd = findViewById(R.id.tv_user_login_toResetPwd);
    }


    /**
     * 返回指定的ContentView
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_login);
    }

    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_activity_user_login));
        assignViews();
        // Registered here, before any button can be tapped, because the login outcome is delivered
        // to the bus handlers below.
        eventBus.register(this);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        tvUserLoginToRegister.setOnClickListener(this);
        tvUserLoginToResetPwd.setOnClickListener(this);
        btnUserCenterDoLogin.setOnClickListener(this);
    }

    /**
     * 聚焦控件的点击监听处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The login button hides the keyboard before validating and sending. The two text links
        // open the registration and reset-password pages.
        switch (view.getId()) {
            case R.id.btn_user_center_doLogin:
                hideSoftInputFromWindow(view);
                requestUserLogin();
                break;
            case R.id.tv_user_login_toRegister:
                startActivity(UserRegisterActivity.class);
                break;

            case R.id.tv_user_login_toResetPwd:
                startActivity(UserResetPwdActivity.class);
                break;
        }
    }

    /**
     * EventBus请求成功时结果回调
     * @param responseSuccess
     */
    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case REQUEST_USER_LOGIN://用户登录

                // The button is disabled and relabelled while the result is handled, so it cannot
                // trigger a second login before finish() closes the page.
                btnUserCenterDoLogin.setEnabled(false);
                btnUserCenterDoLogin.setText("正在登录中...");
                //处理登录成功
                UserInfoVo userInfo = (UserInfoVo) responseSuccess.getResultContent();
                // The global current user is set before the post, so subscribers reacting to the
                // posted UserInfoVo already see it; save() then stores the record.
                MallApplication.user = userInfo;
                userInfo.save();
                //发送EventBus通知
                eventBus.post(userInfo);
                //结束此页面
                finish();
                break;
        }
    }

    /**
     * EventBus请求失败时结果回调
     * @param responseFailure
     */
    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case REQUEST_USER_LOGIN://用户登录
                // Only the server message is shown; the button keeps its normal state on failure.
                showShortToast(responseFailure.getMessage());
                break;
        }
    }

    /**
     * EventBus请求完成时结果回调
     * @param responseComplete
     */
    public void onEventMainThread(ResponseComplete responseComplete) {
    }

    /**
     * 请求用户的登录接口
     */
    protected void requestUserLogin() {
        // The phone is trimmed of surrounding spaces, but the password is taken exactly as
        // CustomPwdInputBox returns it.
        String userPhone = etUserLoginUsername.getText().toString().trim();
        String userPwd = etUserLoginPwd.getText();
        // The phone is checked first, then the password. A request is sent only when both are
        // non-empty, and each missing field gets its own toast.
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("请输入手机号");
        } else
        if (TextUtils.isEmpty(userPwd)) {
            showShortToast("请输入密码");
        }
        else {
            // The password leaves the device as its MD5 hash under the key userInfo.userPwd, with
            // the phone as userInfo.userName.
            String pwd= MD5Utils.MD5(userPwd);
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userName", userPhone);
            params.put("userInfo.userPwd", pwd);
            requester.sendDefaultRequest("http://203.0.113.10/shop/site/user/userLogin.action" + SignUtils.createEncryptionParam(params), UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so this page stops receiving bus events once
        // destroyed.
        eventBus.unregister(this);
    }
}
