/*
 * Reuses the registration screen's layout and logic to set or change the six-digit payment
 * password. The extra settingPwdType picks the mode: 1 sets a new password, 2 changes it, and any
 * other value closes the screen. In either mode the user first requests an SMS code, then confirms
 * with the code and the password. Both requests carry the signed user name, and the confirm
 * request adds the user id, the code and an MD5 hash of the password. Replies arrive through the
 * event-bus handlers, which toast the server message and close the screen once the password is
 * stored.
 */
package com.seldevo.msd.activity;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.seldevo.msd.R;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.HidePhoneUtil;
import com.seldevo.msd.utils.MD5Utils;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 设置支付密码界面
 */
public class SettingPasswordTypeActivity extends UserRegisterActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Payment password mode read from the extras: 1 sets, 2 changes, and 0 is the default when the
     * extra is missing.
     */
    private int pwdType = 0;

    private EditText et_user_register_tel;                  //父类 UserRegisterActivity 的手机号输入框   设置为不可填写状态
    private EditText et_user_register_idCode;
    private EditText et_user_login_pwd;
    private CheckBox cb_user_login_display_pwd;

    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        pwdType = getInt("settingPwdType",0);


        et_user_register_tel = findViewById(R.id.et_user_register_tel);

        // The phone field shows the logged-in user's masked number as read-only text, so focus,
        // cursor, hint and background are all turned off.
        et_user_register_tel.setCursorVisible(false);
        et_user_register_tel.setFocusable(false);
        et_user_register_tel.setFocusableInTouchMode(false);
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // Limits the field to 18 characters, which must hold the label prefix together with the
        // masked number set below.
        et_user_register_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        String phone = HidePhoneUtil.hidePhone(MallApplication.user.getUserName());

        et_user_register_tel.setText("手机号："+phone);


        if (pwdType == 1){
            setTitleText("设置支付密码");
            btnUserRegisterConfirm.setText("设置支付密码");

        }else if (pwdType==2){

            setTitleText("修改支付密码");
            btnUserRegisterConfirm.setText("修改支付密码");
        }else{
            finish();
        }

        et_user_register_idCode = findViewById(R.id.et_user_register_idCode);

        et_user_login_pwd = findViewById(R.id.et_user_login_pwd);
        // The password box inherited from registration is limited to six characters, takes digits
        // only and is masked by default.
        et_user_login_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_user_login_pwd.setHint("请输入六位数字密码");
        et_user_login_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_user_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        cb_user_login_display_pwd = findViewById(R.id.cb_user_login_display_pwd);
        cb_user_login_display_pwd.setOnCheckedChangeListener(this);

        hideUserProtocol();  //隐藏用户注册协议


    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any button is handled.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:      //发送验证码

                // Each mode asks a different endpoint for the SMS code and tags the reply with its
                // own request action; the countdown timer starts before the request is sent.
                if (pwdType == 1){
                    mTimeCount.start();
                    Map<String, Object> params=SignUtils.getParameters();
                    params.put("userInfo.userName",MallApplication.user.getUserName());
                    requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/sendYzmForSetPayPwd.action" + SignUtils.createEncryptionParam(params), String.class, RequestAction.GET_PAY_INSERT_ID_CODE_SMS);
                }else if (pwdType == 2){

                    mTimeCount.start();
                    Map<String, Object> params=SignUtils.getParameters();
                    params.put("userInfo.userName",MallApplication.user.getUserName());
                    requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/sendYzmForUpdatePayPwd.action" + SignUtils.createEncryptionParam(params), String.class, RequestAction.GET_PAY_UPDATE_ID_CODE_SMS);
                }

                break;

            case R.id.btn_user_register_confirm:      //确认

                // Confirmation needs exactly six digits; shorter input only shows a hint toast and
                // sends nothing.
                if (et_user_login_pwd.length() == 6) {

                    if (pwdType == 1){  //需要验证输入的密码和验证码等信息

                        // Both the password and the SMS code must be filled in; the password is
                        // hashed with MD5 before it is added to the signed parameters.
                        if (!TextUtils.isEmpty(et_user_login_pwd.getText()) && !TextUtils.isEmpty(et_user_register_idCode.getText())) {

                            mTimeCount.start();
                            Map<String, Object> params = SignUtils.getParameters();
                            params.put("userInfo.userId", MallApplication.user.getUserId());
                            params.put("userInfo.userName", MallApplication.user.getUserName());
                            params.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                            params.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                            requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/updateUserInfoForpayPwd.action" + SignUtils.createEncryptionParam(params), String.class, RequestAction.INSERT_PAY_PASSWORD);

                        } else {
                            showShortToast("请输入完整信息");
                        }



                    }else if (pwdType == 2){  //直接验证 验证码 和 输入的密码信息



                        // Same parameters as the set mode, sent to the change-password endpoint
                        // under a different request action.
                        if (!TextUtils.isEmpty(et_user_login_pwd.getText()) && !TextUtils.isEmpty(et_user_register_idCode.getText())) {
                            mTimeCount.start();
                            Map<String, Object> params = SignUtils.getParameters();
                            params.put("userInfo.userId", MallApplication.user.getUserId());
                            params.put("userInfo.userName", MallApplication.user.getUserName());
                            params.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                            params.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                            requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/updateUserPayPwd.action" + SignUtils.createEncryptionParam(params), String.class, RequestAction.UPDATE_PAY_PASSWORD);

                        }else {
                            showShortToast("请输入完整信息");
                        }

                    }


                } else {

                    showShortToast(getString(R.string.lab_insert_six_password));

                }


                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseSuccess success) {

        // A code reply only shows the server message, while a stored password also closes the
        // screen, returning to the previous page.
        switch (success.getRequestAction()) {

            case GET_PAY_INSERT_ID_CODE_SMS:
            case GET_PAY_UPDATE_ID_CODE_SMS:
                showShortToast(success.getMessage());
                break;
            case INSERT_PAY_PASSWORD:
            case UPDATE_PAY_PASSWORD:
                showShortToast(success.getMessage());
                finish();
                break;

        }


    }

    @Override
    public void onEventMainThread(ResponseFailure failure) {
        // A failed request from either mode ends here and shows the server message without closing
        // the screen.
        showShortToast(failure.getMessage());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checked shows the digits in plain text and unchecked masks them again; the number input
        // type is set in both branches so the keyboard stays numeric.
        if (isChecked) {
            et_user_login_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);

            et_user_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {

            et_user_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_user_login_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
