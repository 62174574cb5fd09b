/*
 * Submits a grade and text comment for one line of an order. The shop, order and order-line ids
 * come from the launching intent, and the grade comes from the position of the checked radio
 * button. The reply, tagged SUBMIT_COMMODITY_COMMENT, is shown as a toast; on success the page
 * returns RESULT_OK and closes, and on failure it stays open for another try.
 */
package com.seldevo.msd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 评价订单中的商品：好评/中评/差评和评价内容
 */
public class UserEvaluateActivity extends BaseActivity {

    private RadioGroup rgEvaluateGrade;
    private EditText etEvaluateContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_evaluate);
    }

    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_activity_commodity_comment));
        rgEvaluateGrade = findViewById(R.id.rg_evaluate_grade);
        etEvaluateContent = findViewById(R.id.et_evaluate_content);
        // The button is the only trigger for submit.
        findViewById(R.id.btn_evaluate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Lets the handlers below receive the submit reply; onDestroy unregisters.
        eventBus.register(this);
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        String content = etEvaluateContent.getText().toString().trim();
        // Content of only spaces is trimmed to empty and rejected before any request is built.
        if (TextUtils.isEmpty(content)) {
            showShortToast("请输入评价内容");
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        params.put("comment.userId", MallApplication.user.getUserId());
        // Missing "shopId", "orderId" or "orderDetailId" extras are each sent as 0.
        params.put("comment.shopId", getInt("shopId", 0));
        params.put("comment.orderId", getInt("orderId", 0));
        params.put("comment.orderDetailId", getInt("orderDetailId", 0));
        // 0:好评 1:中评 2:差评，即选中项的下标
        params.put("comment.commentGrade", rgEvaluateGrade.indexOfChild(findViewById(rgEvaluateGrade.getCheckedRadioButtonId())));
        params.put("comment.commentContent", content);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/shop/comment/insertComment.action"
                + SignUtils.createEncryptionParam(params), String.class, RequestAction.SUBMIT_COMMODITY_COMMENT);
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SUBMIT_COMMODITY_COMMENT:
                showShortToast((String) success.getResultContent());
                // RESULT_OK is set without data, so the caller only learns that a comment was
                // posted.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SUBMIT_COMMODITY_COMMENT:
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
