/*
 * Reuses the registration screen for password recovery. It keeps the same layout and fields,
 * retitles the screen and the confirm button, and hides the user protocol. The two buttons point
 * at password-recovery endpoints with their own request actions. The overridden event handlers
 * react only to those two actions: they start the verification-code countdown when a code is sent
 * and close the screen once the reset succeeds.
 */
package com.seldevo.msd.activity;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;

public class UserResetPwdActivity extends UserRegisterActivity {

    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(res.getString(R.string.title_reset_pwd_activity));
        btnUserRegisterConfirm.setText("找回密码");
        hideUserProtocol();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every tap, before dispatching on the view id.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode("http://203.0.113.10/shop/site/user/sendYzmForFindPwd.action", RequestAction.GET_REGISTER_FINDPWD_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction("http://203.0.113.10/shop/site/user/findUserPwd.action", Action.reset_pwd, RequestAction.REQUEST_USER_FINDPWD_REGISTER);
                break;
        }
    }

    /**
     * Replaces the parent's success handler completely, so actions other than these two get no
     * handling on this screen.
     */
    @Override
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_REGISTER_FINDPWD_ID_CODE:
                // mTimeCount starts only after the server confirms that the code was sent.
                mTimeCount.start();
                showShortToast((String)success.getResultContent());
                break;
            case REQUEST_USER_FINDPWD_REGISTER:
                showShortToast((String)success.getResultContent());
                finish();
                break;
        }
    }

    /**
     * A failure of either request only shows the server's message, so the user can tap again.
     */
    @Override
    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_REGISTER_FINDPWD_ID_CODE:
            case REQUEST_USER_FINDPWD_REGISTER:
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseComplete complete) {

    }
}
