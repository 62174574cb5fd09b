/*
 * Works as a password field that the caller reads through getText. The box inflates its own layout
 * as its only child, keeps the EditText, and listens to the checkbox. Each change of the checkbox
 * switches the field between plain and masked display.
 */
package com.seldevo.msd.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldevo.msd.R;

/**
 * 密码输入框，带“显示密码”开关
 */
public class CustomPwdInputBox extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private EditText etPwd;

    public CustomPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 框本身可能与输入框同 id，所以在填充出的内容里查找
        View content = LayoutInflater.from(context).inflate(R.layout.layout_custom_pwd_input_box, this, false);
        addView(content);
        etPwd = content.findViewById(R.id.et_user_login_pwd);
        ((CheckBox) content.findViewById(R.id.cb_user_login_display_pwd)).setOnCheckedChangeListener(this);
    }

    public String getText() {
        return etPwd.getText().toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        etPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Switching the transformation method can move the cursor, so it is put back after the
        // last character.
        etPwd.setSelection(etPwd.length());
    }
}
