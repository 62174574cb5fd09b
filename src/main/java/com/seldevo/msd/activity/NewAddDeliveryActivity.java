/*
 * Collects a recipient name, phone, area and detail address, and sends them to the server as a new
 * delivery address. The area is chosen on a separate page and comes back through onActivityResult.
 * saveAddress copies the four fields into addressInfoVo, checks them, and sends them to
 * getRequestUrl tagged with getRequestAction. On success that object is returned to the caller as
 * "user_address" with RESULT_OK. Subclasses that edit an address override getDsptId, getRequestUrl
 * and getRequestAction.
 */
package com.seldevo.msd.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 新增收货地址页面，也是修改收货地址页面的父类
 */
public class NewAddDeliveryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to match the area chooser's result.
     */
    private static final int CODE_CHOOSE_AREA = 100;

    protected EditText etNewAddUsername;//收货人姓名
    protected EditText etNewAddPhone;//收货人手机号
    protected TextView tv_new_add_area;//区域
    protected EditText etNewAddDetailAddress;//详细地址
    private Button btnNewAddSave;
    /**
     * Filled in by saveAddress and returned to the caller on success; it is set before the checks
     * run, so a rejected save leaves partial values in it.
     */
    protected AddressInfoVo addressInfoVo = new AddressInfoVo();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_new_add_delivery);
    }

    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_new_add_delivery));
        etNewAddUsername = findViewById(R.id.et_new_add_username);
        etNewAddPhone = findViewById(R.id.et_new_add_phone);
        tv_new_add_area = findViewById(R.id.tv_new_add_area);
        etNewAddDetailAddress = findViewById(R.id.et_new_add_detail_address);
        btnNewAddSave = findViewById(R.id.btn_new_add_save);
        tv_new_add_area.setOnClickListener(this);
        btnNewAddSave.setOnClickListener(this);
        // Lets the three handlers below receive replies; onDestroy unregisters.
        eventBus.register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_add_area:
                startActivityForResult(ChooseAddressActivity.class, CODE_CHOOSE_AREA);
                break;
            case R.id.btn_new_add_save:
                // The keyboard is hidden before saving, so a toast or the page closing is not
                // covered by it.
                hideSoftInputFromWindow(v);
                saveAddress();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地区页面以 1000 返回所选地区
        if (requestCode == CODE_CHOOSE_AREA && resultCode == 1000 && data != null) {
            tv_new_add_area.setText(data.getStringExtra("userDspt.dsptArea"));
        }
    }

    private void saveAddress() {
        addressInfoVo.setDsptName(etNewAddUsername.getText().toString().trim());
        addressInfoVo.setDsptPhone(etNewAddPhone.getText().toString().trim());
        addressInfoVo.setDsptArea(tv_new_add_area.getText().toString().trim());
        addressInfoVo.setDsptAddress(etNewAddDetailAddress.getText().toString().trim());
        // All four trimmed values must be non-empty; a single blank field stops the save before
        // any request is sent.
        if (TextUtils.isEmpty(addressInfoVo.getDsptName()) || TextUtils.isEmpty(addressInfoVo.getDsptPhone())
                || TextUtils.isEmpty(addressInfoVo.getDsptArea()) || TextUtils.isEmpty(addressInfoVo.getDsptAddress())) {
            showShortToast("请填写完整的收货信息");
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userDspt.userId", MallApplication.user.getUserId());
        params.put("userDspt.dsptName", addressInfoVo.getDsptName());
        params.put("userDspt.dsptPhone", addressInfoVo.getDsptPhone());
        params.put("userDspt.dsptArea", addressInfoVo.getDsptArea());
        params.put("userDspt.dsptAddress", addressInfoVo.getDsptAddress());
        // The id is sent only when the value is not -1. This class always returns -1, so the id is
        // left out for a new address.
        if (getDsptId() != -1) {
            params.put("userDspt.dsptId", getDsptId());
        }
        // The reply is read as a String, which the success handler shows as a toast.
        requester.sendDefaultRequest(getRequestUrl() + SignUtils.createEncryptionParam(params), String.class, getRequestAction());
    }

    protected String getRequestUrl() {
        return "http://203.0.113.10/shop/site/userdspt/insertUserDspt.action";
    }

    protected RequestAction getRequestAction() {
        return RequestAction.INSERT_USER_DSPT;
    }

    /**
     * @return 修改的地址 id，新增时为 -1
     */
    public int getDsptId() {
        // Subclasses editing an existing address return its id here, which makes saveAddress
        // include it.
        return -1;
    }

    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            // Only replies tagged INSERT_USER_DSPT are handled here; replies with other tags fall
            // through.
            case INSERT_USER_DSPT:
                showShortToast((String) responseSuccess.getResultContent());
                Intent intent = new Intent();
                intent.putExtra("user_address", addressInfoVo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case INSERT_USER_DSPT:
                showShortToast(responseFailure.getMessage());
                break;
        }
    }

    public void onEventMainThread(ResponseComplete responseComplete) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
