/*
 * Switches between a login prompt and the signed-in user's name, balance and points, all read from
 * the application-wide MallApplication.user. The login and settings entries open without a
 * session. Every other entry goes through isLogin(), which opens the login screen and blocks the
 * action when no user is set. On each resume with a user present, the fragment requests fresh user
 * info. The reply arrives as a ResponseSuccess event, and its balance and points are copied into
 * the shared user before the view is redrawn. The fragment is on the event bus from initView until
 * onDestroy.
 */
package com.seldevo.msd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.NewAddDeliveryActivity;
import com.seldevo.msd.activity.OrderListActivity;
import com.seldevo.msd.activity.SettingPayPasswordActivity;
import com.seldevo.msd.activity.UserCommodityCollectActivity;
import com.seldevo.msd.activity.UserIntegralActivity;
import com.seldevo.msd.activity.UserLoginActivity;
import com.seldevo.msd.activity.UserModifyPwdActivity;
import com.seldevo.msd.activity.UserRechargeActivity;
import com.seldevo.msd.activity.UserSettingsActivity;
import com.seldevo.msd.activity.UserWithdrawDepositActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.fragment.base.BaseFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 我的：未登录时提示登录，已登录时显示用户名、余额、积分和各用户页面的入口
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lets onActivityResult recognise the return from the settings screen.
     */
    private static final int REQUEST_SETTINGS = 1;
    private View llUserCenterLogin;
    private View llUserCenterInfo;
    private TextView tvUserCenterName;
    private TextView tvUserCenterBalance;
    private TextView tvUserCenterIntegral;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initView(View parentView) {
        llUserCenterLogin = parentView.findViewById(R.id.ll_user_center_login);
        llUserCenterInfo = parentView.findViewById(R.id.ll_user_center_info);
        tvUserCenterName = parentView.findViewById(R.id.tv_user_center_name);
        tvUserCenterBalance = parentView.findViewById(R.id.tv_user_center_balance);
        tvUserCenterIntegral = parentView.findViewById(R.id.tv_user_center_integral);
        // Each id here gets this fragment as its click listener. A new entry needs its id added
        // here and a branch in onClick.
        int[] entries = {R.id.btn_user_center_login, R.id.tv_user_center_order, R.id.tv_user_center_collect,
                R.id.tv_user_center_integral_entry, R.id.tv_user_center_recharge, R.id.tv_user_center_withdraw,
                R.id.tv_user_center_pay_pwd, R.id.tv_user_center_modify_pwd, R.id.tv_user_center_address,
                R.id.tv_user_center_settings};
        for (int id : entries) {
            parentView.findViewById(id).setOnClickListener(this);
        }
        // Required for the two onEventMainThread handlers, and matched by unregister in onDestroy.
        eventBus.register(this);
    }

    @Override
    protected void initData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 再次显示时（如充值、提现后）取最新的余额和积分
        if (MallApplication.user != null) {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userId", MallApplication.user.getUserId());
            // Appends the signed query string to the endpoint. The GET_USER_INFO tag lets the
            // ResponseSuccess handler pick out this reply from other bus events.
            requester.sendDefaultRequest("http://203.0.113.10/shop/site/user/selectUserInfo.action" + SignUtils.createEncryptionParam(params),
                    UserInfoVo.class, RequestAction.GET_USER_INFO);
        }
    }

    /**
     * Both panels are toggled from the same test, so exactly one of the login prompt and the user
     * info is visible.
     */
    private void showUser() {
        UserInfoVo user = MallApplication.user;
        llUserCenterLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        llUserCenterInfo.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user != null) {
            // Falls back to the user name when the nick name is null or empty.
            tvUserCenterName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName());
            tvUserCenterBalance.setText("余额：" + balance());
            // Points are rounded to a whole number, so 120.0 shows as "积分：120".
            tvUserCenterIntegral.setText("积分：" + new DecimalFormat("0").format(user.getUserIntegral()));
        }
    }

    /**
     * Formats the balance with exactly two decimals, so 5.5 becomes "5.50". It needs a non-null
     * user: showUser checks first, and onClick reaches it only after isLogin().
     */
    private String balance() {
        return new DecimalFormat("0.00").format(MallApplication.user.getUserBalance());
    }

    @Override
    public void onClick(View v) {
        // Login and settings are tested before isLogin() so that they work without a session.
        if (v.getId() == R.id.btn_user_center_login) {
            startActivity(UserLoginActivity.class);
        } else if (v.getId() == R.id.tv_user_center_settings) {
            startActivityForResult(new Intent(parentActivity, UserSettingsActivity.class), REQUEST_SETTINGS);
        } else if (isLogin()) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.tv_user_center_order:
                    // Passes index 0 as currentItem to the order list screen.
                    bundle.putInt("currentItem", 0);
                    startActivity(OrderListActivity.class, bundle);
                    break;
                case R.id.tv_user_center_collect:
                    startActivity(UserCommodityCollectActivity.class);
                    break;
                case R.id.tv_user_center_integral_entry:
                    startActivity(UserIntegralActivity.class);
                    break;
                case R.id.tv_user_center_recharge:
                    // Hands the target screen the current balance string already formatted with
                    // two decimals.
                    bundle.putString("userBalance", balance());
                    startActivity(UserRechargeActivity.class, bundle);
                    break;
                case R.id.tv_user_center_withdraw:
                    bundle.putString("userBalance", balance());
                    startActivity(UserWithdrawDepositActivity.class, bundle);
                    break;
                case R.id.tv_user_center_pay_pwd:
                    startActivity(SettingPayPasswordActivity.class);
                    break;
                case R.id.tv_user_center_modify_pwd:
                    startActivity(UserModifyPwdActivity.class);
                    break;
                case R.id.tv_user_center_address:
                    startActivity(NewAddDeliveryActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from settings redraws. showUser re-reads MallApplication.user,
        // so a cleared user switches the view back to the login prompt.
        if (requestCode == REQUEST_SETTINGS && resultCode == Activity.RESULT_OK) {
            showUser(); // 已退出登录
        }
    }

    /**
     * 登录成功后 UserLoginActivity 发出的用户
     */
    public void onEventMainThread(UserInfoVo user) {
        // Redraws from MallApplication.user and ignores the event argument, so that field must
        // already hold the user when the event is posted.
        showUser();
    }

    /**
     * Receives the results of every request posted on the bus. Only GET_USER_INFO is handled;
     * other actions fall through.
     */
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_USER_INFO:
                // The user may have logged out while the request was in flight, and then the
                // result is dropped.
                if (MallApplication.user != null) {
                    UserInfoVo user = (UserInfoVo) success.getResultContent();
                    // Copies only the balance and points, leaving the stored user's other fields
                    // unchanged.
                    MallApplication.user.setUserBalance(user.getUserBalance());
                    MallApplication.user.setUserIntegral(user.getUserIntegral());
                    showUser();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
