/*
 * Collects an account holder name, bank and card number and submits them as a withdrawal account
 * for the logged-in user. A button click checks that all three fields are filled in. It then
 * copies them into userPayAccountVo and sends a signed request tagged INSERT_ACCOUNT. On success
 * the page shows the server message and closes; on failure it shows the message and stays open.
 */
package com.seldevo.msd.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 录入现金账户信息页面
 */
public class InsertAccountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button insert_withdraw_deposit_btn;
    private EditText userAccountEdit, insertOrgEdit, insertNumberEdit;
    /**
     * Created in initData and refilled on every submit.
     */
    private UserPayAccountVo userPayAccountVo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_insert_account);
    }

    @Override
    protected void initView() {
        // Lets the onEventMainThread handlers below receive the request result; onDestroy
        // unregisters.
        eventBus.register(this);

        setTitleText(getString(R.string.lab_insert_in_account));

        userAccountEdit = findViewById(R.id.userAccountEdit);
        insertOrgEdit = findViewById(R.id.insertOrgEdit);
        insertNumberEdit = findViewById(R.id.insertNumberEdit);
        insert_withdraw_deposit_btn = findViewById(R.id.insert_withdraw_deposit_btn);

        insert_withdraw_deposit_btn.setOnClickListener(this);
        userAccountEdit.addTextChangedListener(this);
        insertOrgEdit.addTextChangedListener(this);
        insertNumberEdit.addTextChangedListener(this);

    }

    @Override
    protected void initData() {
        userPayAccountVo = new UserPayAccountVo();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == insert_withdraw_deposit_btn.getId()) {
            // This check is what blocks an incomplete submit. afterTextChanged only ever enables
            // the button, so it stays enabled if a field is cleared afterwards.
            if (TextUtils.isEmpty(userAccountEdit.getText()) || TextUtils.isEmpty(insertOrgEdit.getText()) || TextUtils.isEmpty(insertNumberEdit.getText())) {
                showLongToast(getString(R.string.lab_message_incomplete));
                return;
            }

            userPayAccountVo.setAccountCard(insertNumberEdit.getText().toString());
            userPayAccountVo.setAccountOrg(insertOrgEdit.getText().toString());
            userPayAccountVo.setAccountUser(userAccountEdit.getText().toString());

            insertAccount(userPayAccountVo);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables the button once all three fields have text. Nothing here disables it again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (userAccountEdit.length() > 0 && insertOrgEdit.length() > 0 && insertNumberEdit.length() > 0) {
            insert_withdraw_deposit_btn.setEnabled(true);
        }
    }

    /**
     * 录入提现账户
     * 账户所属用户名 AccountUser
     * 账户开户银行 AccountOrg
     * 账户卡号 AccountCard
     */
    private void insertAccount(UserPayAccountVo payAccount) {
        // Reads the user id from MallApplication.user, so a logged-in user is required.
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userAccount.userId", MallApplication.user.getUserId());
        parameters.put("userAccount.accountCard", payAccount.getAccountCard());
        parameters.put("userAccount.accountOrg", payAccount.getAccountOrg());
        parameters.put("userAccount.accountUser", payAccount.getAccountUser());
        String param = SignUtils.createEncryptionParam(parameters);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/useraccount/insertUserAccount.action" + param, String.class, RequestAction.INSERT_ACCOUNT);
    }

    /**
     * Shows the server message and closes the page after the account is saved.
     */
    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case INSERT_ACCOUNT:
                showLongToast(responseSuccess.getMessage());
                finish();
                break;
        }
    }

    /**
     * Leaves the page open with its input, so the user can correct it and submit again.
     */
    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case INSERT_ACCOUNT:
                showLongToast(responseFailure.getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
