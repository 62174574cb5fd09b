/*
 * Edits an existing delivery address by reusing the new-address form. It reads the current values
 * from the starting extras, prefills the fields, and replaces the request URL and action with the
 * update ones. On success it returns the edited address, with its id, as the result.
 */
package com.seldevo.msd.activity;

import android.content.Intent;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;

/**
 * 修改收货地址页面
 */
public class ModifyDeliveryAddressActivity extends NewAddDeliveryActivity {
    private Integer dsptId;//地址Id
    private String dsptName;//收货人姓名
    private String dsptPhone;//收货人手机号
    private String dsptArea;//区域
    private String dsptAddress;//详细地址

    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(res.getString(R.string.title_modify_delivery_address));
        // Defaults to -1 when the extra is missing; the same value is returned by getDsptId.
        dsptId = getInt("userDspt.dsptId", -1);
        dsptName = getString("userDspt.dsptName", "");
        dsptPhone = getString("userDspt.dsptPhone", "");
        dsptArea = getString("userDspt.dsptArea", "");
        dsptAddress = getString("userDspt.dsptAddress", "");
    }

    @Override
    protected void initData() {
        // Prefills the form after the parent's initData has run, using the values read in
        // initView.
        super.initData();
        etNewAddUsername.setText(dsptName);
        etNewAddPhone.setText(dsptPhone);
        tv_new_add_area.setText(dsptArea);
        etNewAddDetailAddress.setText(dsptAddress);
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.10/shop/site/userdspt/updateUserDspt.action";
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.UPDATE_USER_DSPT;
    }

    @Override
    public int getDsptId() {
        // Unboxes dsptId, which initView always sets.
        return dsptId;
    }

    /**
     * Puts the original id on the parent's addressInfoVo and returns it under user_address with
     * RESULT_OK before closing.
     */
    @Override
    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case UPDATE_USER_DSPT:
                showShortToast((String) responseSuccess.getResultContent());
                Intent intent = new Intent();
                addressInfoVo.setDsptId(dsptId);
                intent.putExtra("user_address", addressInfoVo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case UPDATE_USER_DSPT:
                showShortToast(responseFailure.getMessage());
                break;
        }
    }

    /**
     * Replaces the parent's completion handler with one that does nothing.
     */
    @Override
    public void onEventMainThread(ResponseComplete responseComplete) {

    }
}
