/*
 * Sends free-text feedback for the logged-in user. A tap first checks the text, then the login
 * state, and only then sends the request tagged SUBMIT_USER_FEEDBACK. A success toast closes the
 * page; a failure toast leaves the page and the text in place.
 */
package com.seldevo.msd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etFeedbackContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_feedback);
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        etFeedbackContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
        // Lets the handlers below receive the reply; onDestroy unregisters.
        eventBus.register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text of only spaces is treated as empty.
        String content = etFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast("请输入反馈内容");
        } else if (MallApplication.user == null) {
            // The login page opens on top of this one, and the typed text stays in the field, so
            // the user can submit again after logging in.
            startActivity(UserLoginActivity.class);
        } else {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("feedback.userId", MallApplication.user.getUserId());
            params.put("feedback.content", content);
            requester.sendDefaultRequest("http://203.0.113.10/shop/site/feedback/insertFeedback.action" + SignUtils.createEncryptionParam(params),
                    String.class, RequestAction.SUBMIT_USER_FEEDBACK);
        }
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                showShortToast((String) success.getResultContent());
                // Closing happens only on success; the failure handler keeps the page open.
                finish();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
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
