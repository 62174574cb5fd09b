/*
 * Reuses the registration page's layout and logic to change the logged-in user's password. The
 * phone field becomes a read-only label showing a masked phone number, and the confirm button is
 * relabelled. Clicks send either a verification-code request or the password-update request, both
 * using the current user name as the phone. A code success starts the resend countdown. An update
 * success writes the MD5 of the new password into the stored user records and closes the page, and
 * failures of either request are shown as toasts.
 */
package com.seldevo.msd.activity;

import android.content.ContentValues;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.seldevo.msd.R;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.HidePhoneUtil;
import com.seldevo.msd.utils.MD5Utils;

import org.litepal.crud.DataSupport;

public class UserModifyPwdActivity extends UserRegisterActivity {
    private EditText et_user_register_tel;
    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("修改密码");
        btnUserRegisterConfirm.setText("修改密码");
        et_user_register_tel= findViewById(R.id.et_user_register_tel);
        // These calls together stop the field from taking focus or showing a cursor, so it acts as
        // a plain label.
        et_user_register_tel.setCursorVisible(false);
        et_user_register_tel.setFocusable(false);
        et_user_register_tel.setFocusableInTouchMode(false);
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // The 18-character limit replaces whatever filters the field had and leaves room for the
        // prefix plus the masked number.
        InputFilter[] filters = {new InputFilter.LengthFilter(18)};
        et_user_register_tel.setFilters(filters);
        // Requires a logged-in user; HidePhoneUtil turns the user name into the masked form shown
        // here.
        String phone= HidePhoneUtil.hidePhone(MallApplication.user.getUserName());
        et_user_register_tel.setText("手机号："+phone);
        hideUserProtocol();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the switch. This override fully replaces
        // the parent's onClick, so only these two buttons are handled.
        hideSoftInputFromWindow(view);
        switch (view.getId()) {
            //获取验证码
            case R.id.btn_user_register_getIdCode:
                requestIdCode("http://203.0.113.10/shop/site/user/sendYzmForUpdatePwd.action", RequestAction.GET_REGISTER_UPDATE_ID_CODE,MallApplication.user.getUserName());
                break;
            //修改密码操作
            case R.id.btn_user_register_confirm:
                requestUserAction("http://203.0.113.10/shop/site/user/updateUserPwd.action", Action.modify_pwd, RequestAction.REQUEST_USER_UPDATE_REGISTER,MallApplication.user.getUserName());
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            //获取修改密码验证码
            case GET_REGISTER_UPDATE_ID_CODE:
                // The countdown starts only after the server confirms the code was sent, not on
                // the tap itself.
                mTimeCount.start();
                showShortToast((String) responseSuccess.getResultContent());
                break;
            //修改密码
            case REQUEST_USER_UPDATE_REGISTER:
                showShortToast((String) responseSuccess.getResultContent());
                // The new password is read from the field when the reply arrives. updateAll
                // without conditions rewrites userPwd in every stored UserInfoVo row.
                String newPwd=etUserRegisterPwd.getText();
                ContentValues values = new ContentValues();
                values.put("userPwd", MD5Utils.MD5(newPwd));
                DataSupport.updateAll(UserInfoVo.class, values);
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case GET_REGISTER_UPDATE_ID_CODE://获取用户修改密码的验证码
            case REQUEST_USER_UPDATE_REGISTER://用户修改密码
                showShortToast(responseFailure.getMessage());
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseComplete responseComplete) {
    }

}
