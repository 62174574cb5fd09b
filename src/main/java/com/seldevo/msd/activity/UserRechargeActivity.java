/*
 * Lets the user enter a top-up amount, checks it, asks the server to create a recharge order, and
 * then passes that order to payService for payment. Text edits enable the button. A click parses
 * the amount, checks its range and calls requestRecharge. The server reply arrives through the
 * event bus in onEventMainThread, which starts payment only when payType is 1. The button stays
 * disabled while the request or payment runs, and each error path turns it back on; a successful
 * payment also returns RESULT_OK and closes the screen.
 */
package com.seldevo.msd.activity;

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
import com.seldevo.msd.bean.user.bean.vo.UserRechargeVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.service.PayService;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

public class UserRechargeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText insert_recharge_money_text;
    private TextView user_recharge_money_text;
    private TextView user_recharge_name_text;
    private Button recharge_btn;
    private RelativeLayout user_pay_recharge_list;
    private UserRechargeVo userRechargeVo;
    private Double money = 0.0;
    /**
     * Payment channel sent with the order, using the codes listed above requestRecharge; it starts
     * at 1, the only value for which a successful order reply leads to payService.pay.
     */
    private int payType = 1;
    private String[] payName = {"支付宝", "微信", "银联"};

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_recharge);
    }

    @Override
    protected void initView() {
        // Registered before any request goes out so the REQUEST_CONFIRM_MONEY reply can be
        // delivered; the matching unregister is in onDestroy.
        eventBus.register(this);
        setTitleText(getString(R.string.lab_rechargeable));
        insert_recharge_money_text = findViewById(R.id.insert_recharge_money_text);
        user_recharge_money_text = findViewById(R.id.user_recharge_money_text);
        user_recharge_name_text = findViewById(R.id.user_recharge_name_text);
        recharge_btn = findViewById(R.id.recharge_btn);
        user_pay_recharge_list = findViewById(R.id.uer_pay_recharge_list);
        recharge_btn.setOnClickListener(this);
        insert_recharge_money_text.addTextChangedListener(this);
        user_pay_recharge_list.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Copies the balance handed to this screen, or "0.00" when there is none, into shared
        // preferences and reads it back for display, so later reads of "userBalance" see the same
        // value.
        sharedPreferencesUtils.saveString("userBalance", getString("userBalance", "0.00"));
        user_recharge_money_text.setText(sharedPreferencesUtils.getString("userBalance"));
        // Payment outcome callbacks: success and error both re-enable the button that onClick
        // disabled, and success also reports RESULT_OK to the caller and closes the screen.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                recharge_btn.setEnabled(true);
                showShortToast(info);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {
            }

            @Override
            public void onPayError(String errInfo) {
                recharge_btn.setEnabled(true);
                showShortToast(errInfo);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                try {
                    // Accepts amounts from 0.01 up to but not including 10000: "9999.99" is sent,
                    // while "0.005" and "10000" get the out-of-range toast. Non-numeric or empty
                    // text throws NumberFormatException, which is caught below and shows the
                    // money-error toast.
                    money = Double.parseDouble(insert_recharge_money_text.getText().toString());
                    if (0.01 <= money && money < 10000) {
                        // Disabled before sending so that repeated taps cannot create duplicate
                        // orders; the reply and payment handlers turn it back on.
                        recharge_btn.setEnabled(false);
                        requestRecharge();
                    } else {
                        showShortToast("充值金额超出范围");
                    }
                } catch (Exception e) {
                    showShortToast(getString(R.string.lab_money_error));
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only checks that some text is present; whether it is a valid amount is decided on click.
        recharge_btn.setEnabled(insert_recharge_money_text.length() > 0);
    }


    /**
     * 用户请求充值的业务逻辑
     * userMoneyIn.userId  用户Id
     * userMoneyIn.moneyIn  金额
     * userMoneyIn.payType 支付类型   1:为支付宝支付    2:为微信支付  3:为银联支付
     */
    private void requestRecharge() {
        // Guards against a zero amount; onClick has already limited money to the allowed range.
        if (!(money == 0) && money != null) {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userMoneyIn.userId", MallApplication.user.getUserId());
            param.put("userMoneyIn.moneyIn", money);
            param.put("userMoneyIn.payType", payType);
            // SignUtils turns the parameter map into the signed query string that is appended to
            // the endpoint.
            String paramStr = SignUtils.createEncryptionParam(param);
            requester.sendDefaultRequest("http://203.0.113.10/shop/site/user/insertUserMoneyInInfo.action" + paramStr, UserRechargeVo.class, RequestAction.REQUEST_CONFIRM_MONEY);
            showLongToast(getString(R.string.lab_loadding));
        }
    }


    /**
     * The event bus calls this on the main thread for each ResponseSuccess posted, so it filters
     * on the request action and ignores all others.
     */
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case REQUEST_CONFIRM_MONEY:
                // Status 200 means the order was created; its number, amount and pay_from go to
                // payService.pay, and the listener set in initData handles the outcome.
                if (success.getStatusCode() == 200) {
                    userRechargeVo = (UserRechargeVo) success.getResultContent();
                    if (payType == 1) {
                        payService.pay(this, userRechargeVo.getMoneyinNo(), "[" + getString(R.string.app_name) + "]用户充值", "来自" + getString(R.string.app_name) + "的用户充值",
                                userRechargeVo.getMoneyIn().doubleValue(), "" + userRechargeVo.getPay_from());
                    }
                } else {
                    // Any other status counts as a rejection: the button comes back and the
                    // server's message is shown.
                    recharge_btn.setEnabled(true);
                    showLongToast(success.getMessage());
                }
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            // A failed order request re-enables the button so the user can try again.
            case REQUEST_CONFIRM_MONEY:
                recharge_btn.setEnabled(true);
                showLongToast(failure.getMessage());
                break;
            case IS_PAY_PASSWORD:
                showLongToast(failure.getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

}
