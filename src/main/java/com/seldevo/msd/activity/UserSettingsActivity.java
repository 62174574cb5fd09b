/*
 * Settings screen that shows the app version, the image cache size and a customer-service number
 * fetched from the server. Taps lead to feedback, about, dialing, cache clearing and logout. The
 * phone number is requested in initData and arrives through the event bus; phoneSuccess records
 * whether the last request succeeded and decides whether a tap dials or asks again. Logout deletes
 * the stored user records and the in-memory user, then returns RESULT_OK to the caller. Event-bus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.seldevo.msd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.DialogUtil;
import com.seldevo.msd.utils.FileUtil;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

public class UserSettingsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlSettingsFeedback;
    private RelativeLayout rlSettingsAboutUs;
    private RelativeLayout rlSettingsServiceTel;
    private RelativeLayout rlSettingsVersionInfo;
    private RelativeLayout rl_close_cache;
    private RelativeLayout rl_user_info_to_logout;
    private TextView tvSettingsVersionName;
    private TextView tvServicePhone;
    private TextView tv_cache_size;
    private String tel;
    /**
     * Set only by the reply handlers: false until the first successful load, and false again after
     * any failed one.
     */
    private Boolean phoneSuccess = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_settings);
    }

    @Override
    protected void initView() {
        eventBus.register(this);
        assignViews();
        setTitleText(res.getString(R.string.title_activity_user_settings));
    }

    @Override
    protected void initData() {
        try {
            // The version lookup runs first inside the try, so a NameNotFoundException here also
            // skips loadServicePhone.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvSettingsVersionName.setText(version);
            loadServicePhone();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void assignViews() {
        rlSettingsFeedback = findViewById(R.id.rl_settings_feedback);
        rlSettingsAboutUs = findViewById(R.id.rl_settings_aboutUs);
        rlSettingsServiceTel = findViewById(R.id.rl_settings_service_tel);
        rlSettingsVersionInfo = findViewById(R.id.rl_settings_version_info);
        rl_user_info_to_logout = findViewById(R.id.rl_user_info_to_logout);
        rl_close_cache = findViewById(R.id.rl_close_cache);
        tvSettingsVersionName = findViewById(R.id.tv_settings_version_name);
        tvServicePhone = findViewById(R.id.tv_service_phone);
        tv_cache_size = findViewById(R.id.tv_user_center_options);
        // The cache size is read once when the views are bound and read again only after clearing.
        tv_cache_size.setText(FileUtil.getImageCacheSize());
        rlSettingsFeedback.setOnClickListener(this);
        rlSettingsAboutUs.setOnClickListener(this);
        rlSettingsServiceTel.setOnClickListener(this);
        rl_user_info_to_logout.setOnClickListener(this);
        rl_close_cache.setOnClickListener(this);
    }

    private void loadServicePhone() {
        Map<String, Object> param = SignUtils.getParameters();
        String paramStr = SignUtils.createEncryptionParam(param);
        // Sends only the common signed parameters; the reply content is the number itself and is
        // handled under GET_SERVICE_PHONE_DIAL.
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/about/selectKefuConfigInfo.action" + paramStr, String.class, RequestAction.GET_SERVICE_PHONE_DIAL);
    }


    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SERVICE_PHONE_DIAL:
                // String concatenation turns whatever object the result holds into its text form
                // before it is stored and shown.
                tel = "" + success.getResultContent();
                tvServicePhone.setText(tel);
                phoneSuccess = true;
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_SERVICE_PHONE_DIAL:
                // A failed load clears the flag, so the next tap on the phone row asks again
                // instead of dialing.
                phoneSuccess = false;
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_settings_feedback:
                startActivity(UserFeedbackActivity.class);
                break;
            case R.id.rl_settings_aboutUs:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_settings_service_tel:
                // Dials only after a successful load with a non-empty number; otherwise the tap
                // re-requests the number, and the user has to tap again once it arrives.
                if (phoneSuccess) {
                    if (!TextUtils.isEmpty(tel)) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    loadServicePhone();
                }
                break;
            case R.id.rl_close_cache:
                // Clears first and then reads the size again, so the label shows the emptied
                // cache.
                FileUtil.clearImageCache();
                tv_cache_size.setText(FileUtil.getImageCacheSize());
                showShortToast("清理成功");
                break;
            case R.id.rl_user_info_to_logout:
                // With no logged-in user the tap does nothing and no dialog appears.
                if (MallApplication.user != null) {
                    DialogUtil.showDialog(this, null, "您确定要退出登录吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除本地数据库
                            UserInfoVo.deleteAll(UserInfoVo.class);
                            // 清除个人中心个人信息
                            MallApplication.user = null;
                            // The result intent carries no extras; the caller only sees RESULT_OK.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, "取消", null);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

}
