/*
 * Withdrawal screen where the user picks a payout account, enters an amount and confirms with the
 * payment password before the amount is sent to the server. initData first asks the server whether
 * a payment password exists; if not, it sends the user to set one and closes this screen. The
 * account is picked in UserPayAccountListActivity under request code 13, and its result sets
 * accountId and the account label. The text watcher needs that label plus a non-empty amount to
 * enable the button. A click checks the amount's range and opens ShowPayPwdDialog, whose OK
 * callback calls requestWithdraw; the server's reply arrives through the event bus.
 */
package com.seldevo.msd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.view.ShowPayPwdDialog;

import java.util.Map;

public class UserWithdrawDepositActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText insert_money_text;
    private TextView user_name_text;
    private TextView user_money_text;
    private Button withdraw_deposit_btn;
    private RelativeLayout user_pay_account_list;
    private UserPayAccountVo userPayAccountVo;
    /**
     * Parsed again on each withdraw click, and read by requestWithdraw when the password dialog
     * confirms.
     */
    private Double money = 0.0;
    //账号
    private int accountId = -1;
    private boolean isShowDialog=false;
    private TextView tv_arrival_hint;
    private RelativeLayout userPwd;
    private RelativeLayout pwd_relative;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdraw_deposit);
    }

    @Override
    protected void initView() {
        eventBus.register(this);
        setTitleText(getString(R.string.lab_withdraw_deposit));
        insert_money_text = findViewById(R.id.insert_money_text);
        user_name_text = findViewById(R.id.user_name_text);
        user_money_text = findViewById(R.id.user_money_text);
        tv_arrival_hint= findViewById(R.id.testView);
        withdraw_deposit_btn = findViewById(R.id.withdraw_deposit_btn);
        user_pay_account_list = findViewById(R.id.uer_pay_account_list);
        user_pay_account_list.setOnClickListener(this);
        withdraw_deposit_btn.setOnClickListener(this);
        insert_money_text.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // The password check goes out first, so a user without a payment password is redirected
        // before entering an amount.
        requestIsPayPassword();
        // Stores the balance handed to this screen, or "0.0" when there is none, under
        // "userBalance" so insertMoneyText can display it.
        sharedPreferencesUtils.saveString("userBalance", getString("userBalance", "0.0"));
        insertMoneyText();
    }

    private void insertMoneyText() {
        // Prefills the amount only for a non-zero "WithdrawMoney" value: 0.0 formats as "0.0" and
        // is skipped, while 12.5 fills in "12.5".
        if (!"0.0".equals("" + getDouble("WithdrawMoney", 0.0))) {
            insert_money_text.setText("" + getDouble("WithdrawMoney", 0.0));
        }
        user_money_text.setText(sharedPreferencesUtils.getString("userBalance"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 13 matches the request code that onClick uses for the account list; without result data
        // the current account stays as it is.
        if (requestCode == 13 && data != null) {
            Bundle bundle = data.getBundleExtra("bundleAccount");
            if (bundle.getParcelable("UserPayAccountVo") != null) {
                userPayAccountVo = bundle.getParcelable("UserPayAccountVo");
                // The label shows the account organisation and card joined by a colon, and
                // accountId becomes the id sent with the withdrawal.
                user_name_text.setText(userPayAccountVo.getAccountOrg() + ":" + userPayAccountVo.getAccountCard());
                accountId = userPayAccountVo.getAccountId();
            }
        }
        // Runs for every result, refreshing the balance label and the prefilled amount.
        insertMoneyText();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uer_pay_account_list:
                startActivityForResult(UserPayAccountListActivity.class, 13);
                break;
            case R.id.withdraw_deposit_btn:
                // The "0" prefix lets empty text and a leading dot parse: "" becomes 0.0 and is
                // rejected, ".5" becomes 0.5, and "5" becomes 5.0.
                money = Double.parseDouble("0" + insert_money_text.getText().toString());
                // Accepts only amounts strictly between 0 and 10000; anything else gets the
                // out-of-range toast and no dialog opens.
                if (10000 > money &&  money > 0) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    // The dialog's OK callback passes the entered password straight to
                    // requestWithdraw, while closing the dialog sends nothing.
                    show.showDialog(money, new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String password) {
                            //这里拿到密码 调用接口
                            requestWithdraw(password);
                        }

                        @Override
                        public void onClickClose() {
                            //点击取消
                        }
                    });
                    isShowDialog=true;
                } else {
                    showShortToast("提现金额超出范围");
                }
                break;
        }
    }

    /**
     * 用户提现请求结果的业务逻辑
     */
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case WITHDRAW_DEPOSIT:
                // A successful withdrawal shows the server's message and closes the screen.
                showLongToast((success.getMessage()));
                finish();
                break;
            case IS_PAY_PASSWORD://验证是否有支付密码
                // The server answers "YES" when a payment password exists; any other answer opens
                // the set-password screen with settingPwdType 1 and closes this one.
                if (!((String) success.getResultContent()).equals("YES")) {
                    Bundle bundle=new Bundle();
                    bundle.putInt("settingPwdType",1);
                    startActivity(SettingPasswordTypeActivity.class,bundle);
                    finish();
                }
                break;
        }
    }


    /**
     * Failures of either request only show the server's message, and the screen stays open.
     */
    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
             case WITHDRAW_DEPOSIT:
                 showLongToast(failure.getMessage());
                 break;
            case IS_PAY_PASSWORD:
                showLongToast(failure.getMessage());
                 break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int moneyLength = insert_money_text.length();
        if (moneyLength > 0) {
            Bundle bundle = new Bundle();
            bundle.putDouble("WithdrawMoney", Double.parseDouble("0" + insert_money_text.getText().toString()));
        }
        int nameLength = user_name_text.length();
        // The button needs both an amount and a chosen account label; afterTextChanged repeats
        // this check once the edit is applied, so its result is the one that stands.
        withdraw_deposit_btn.setEnabled(moneyLength > 0 && nameLength > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        int moneyLength = insert_money_text.length();
        if (moneyLength > 0) {
            Bundle bundle = new Bundle();
            bundle.putDouble("WithdrawMoney", Double.parseDouble("0" + insert_money_text.getText().toString()));
        }
        int nameLength = user_name_text.length();
        withdraw_deposit_btn.setEnabled(moneyLength > 0 && nameLength > 0);
    }


    protected void requestIsPayPassword() {
        Map<String, Object> param = SignUtils.getParameters();
        // Requires MallApplication.user to be set, because its id is read with no check.
        param.put("userInfo.userId", MallApplication.user.getUserId());
        String paramStr = SignUtils.createEncryptionParam(param);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/user/selectUserPayPwdIsExist.action" + paramStr,
                String.class, RequestAction.IS_PAY_PASSWORD);
    }

    /**
     * 用户提现请求业务逻辑
     * userMoneyOut.payPwd 支付密码
     * userMoneyOut.userId 用户Id
     * userMoneyOut.moneyOut 提现金额
     * userMoneyOut.accountId 用户账号Id
     */
    private void requestWithdraw(String password) {
        // Sends only when the amount is non-zero and an account is chosen, since accountId stays
        // -1 until onActivityResult sets it. Otherwise it shows the money-error toast and disables
        // the button until the next text change turns it back on.
        if (!(money == 0) && money != null && accountId != -1) {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userMoneyOut.userId", MallApplication.user.getUserId());
            param.put("userMoneyOut.moneyOut", money);
            param.put("userMoneyOut.payPwd", password);
            // All four fields go into the same map, which SignUtils turns into the signed query
            // string for the withdrawal endpoint.
            param.put("userMoneyOut.accountId", accountId);
            String paramStr = SignUtils.createEncryptionParam(param);
            requester.sendDefaultRequest("http://203.0.113.10/shop/site/user/insertUserMoneyOut.action" + paramStr, String.class, RequestAction.WITHDRAW_DEPOSIT);
        } else {
            showLongToast(getString(R.string.lab_money_error));
            withdraw_deposit_btn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
