/*
 * Launch screen that shows a cached start image, refreshes it and the stored user, checks for a
 * new app version and then opens the main index screen. initData sends the start-image and version
 * requests and loads the last saved user into MallApplication.user. The version reply decides what
 * follows: either an update flow, or a delay of 2 or 3 seconds that leads to an automatic login or
 * straight to the index. A login ends in the completion handler, which restores the request
 * timeout and opens the index.
 */
package com.seldevo.msd.activity;

import android.os.Handler;
import android.widget.ImageView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.start.bean.vo.StartInfoVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.msd.http.Requester;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.utils.VersionUpdateUtil;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    private ImageView iv_splash_loading;
    private VersionUpdateUtil versionUpdateUtil;
    private StartInfoVo startInfo;
    private UserInfoVo userInfo;
    private VersionInfoVo versionInfo;

    private Handler handler = new Handler();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        versionUpdateUtil = new VersionUpdateUtil(this);
        setSwipeBackEnable(false);
        iv_splash_loading = findViewById(R.id.iv_splash_loading);
        eventBus.register(this);
    }

    @Override
    protected void initData() {

        // Rows saved in earlier launches are read with findLast, so the most recently stored start
        // image is shown while the new one loads.
        startInfo = DataSupport.findLast(StartInfoVo.class);
        if(startInfo != null) {
            imageLoader.displayImage("http://203.0.113.10/" + startInfo.getImgUrl(), iv_splash_loading, MallApplication.options);
        }

        requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/start/selectStartInfo.action" + SignUtils.createEncryptionParam(SignUtils.getParameters()),
                StartInfoVo.class, RequestAction.GET_LOADING_IMAGE);

        // 判断是否有线上用户信息，有的话登录 登录失败就默认进入首页
        userInfo = DataSupport.findLast(UserInfoVo.class);

        // The stored user, or null when none was saved, becomes the app-wide user before any login
        // attempt.
        MallApplication.user = userInfo;
        checkVersionInfo();
    }

    /**
     * 登录
     */
    private void toLogin() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userName", userInfo.getUserName());
        params.put("userInfo.userPwd", userInfo.getUserPwd());
        // The login uses a 3000 ms timeout so a slow server does not hold the splash; the
        // completion handler resets it to the default.
        requester.setTimeOut(3000);
        requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/user/userLogin.action" + SignUtils.createEncryptionParam(params),
                UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN);
    }

    /**
     * 检查版本更新
     */
    private void checkVersionInfo() {
        requester.sendDefaultRequest("http://203.0.113.10/mallShop/site/version/selectVersionInfo.action" + SignUtils.createEncryptionParam(SignUtils.getParameters()),
                VersionInfoVo.class, RequestAction.GET_VERSION_INFO);
    }


    // ===================================请求ResponseSuccess======================================================

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_LOADING_IMAGE:
                StartInfoVo startInfo = (StartInfoVo) success.getResultContent();
                // Each reply is saved as a new row, which the next launch picks up through
                // findLast.
                startInfo.save();
                break;
            case REQUEST_USER_LOGIN:
                // This local userInfo shadows the field of the same name, which is why the version
                // branch reads this.userInfo explicitly.
                UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                MallApplication.user = userInfo;
                userInfo.save();
                break;
            case GET_VERSION_INFO:
                versionInfo = (VersionInfoVo) success.getResultContent();
                //判断是否有新版本
                if(versionUpdateUtil.getVerCode() < versionInfo.getVersionNo()) {
                    versionUpdateUtil.doNewVersionUpdate(versionInfo);
                } else {
                    //判断是否有有线用户信息加载时间
                    int time;
                    // With a saved user the splash waits 2000 ms and then logs in; otherwise it
                    // waits 3000 ms and opens the index directly.
                    if(this.userInfo != null) {
                        time = 2000;
                    } else {
                        time = 3000;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(SplashActivity.this.userInfo != null) {
                                toLogin();
                            } else {
                                startActivity(MallIndexActivity.class);
                                finish();
                            }
                        }
                    }, time);
                }
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                // A failed login only toasts here; navigation to the index happens in the
                // ResponseComplete handler below.
                showShortToast(failure.getMessage());
                break;
            case GET_VERSION_INFO:
                // If the version check fails, the app still continues to the index after 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(MallIndexActivity.class);
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                requester.setTimeOut(Requester.VALUE_DEFAULT_TIME_OUT);
                startActivity(MallIndexActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Removing all pending callbacks stops a delayed login or navigation from running after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
