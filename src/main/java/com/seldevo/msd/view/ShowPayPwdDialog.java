/*
 * Builds a payment-password dialog in code and reports the result through OkDialog. A vertical
 * layout holds the formatted amount and a six-digit masked numeric field. Confirming a full entry
 * passes its MD5 to onClickOk. A short entry, or Cancel, calls onClickClose. The dialog cannot be
 * dismissed any other way.
 */
package com.seldevo.msd.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.msd.utils.DensityUtil;
import com.seldevo.msd.utils.MD5Utils;

import java.text.DecimalFormat;

/**
 * 输入六位数字支付密码的对话框，确定后交出密码的 MD5（服务器保存的形式）
 */
public class ShowPayPwdDialog {

    private Activity activity;

    public ShowPayPwdDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(double money, final OkDialog okDialog) {
        int padding = DensityUtil.dip2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        TextView tvMoney = new TextView(activity);
        // The "0.00" pattern always gives two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
        tvMoney.setText("金额：￥" + new DecimalFormat("0.00").format(money));
        layout.addView(tvMoney);
        final EditText etPwd = new EditText(activity);
        etPwd.setHint("请输入六位数字支付密码");
        // The number class with the password variation brings up a numeric keyboard and masks the
        // digits.
        etPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six digits, so the check on confirm only has to catch
        // shorter entries.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        layout.addView(etPwd);

        // With the dialog not cancelable, each way of closing it goes through a button, and each
        // button calls one of the two callbacks.
        new AlertDialog.Builder(activity).setTitle("请输入支付密码").setView(layout).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog in any case, so a short entry
                        // cannot be corrected in place. For example, "1234" gives a toast and
                        // onClickClose, as if the user had cancelled.
                        if (etPwd.length() == 6) {
                            okDialog.onClickOk(MD5Utils.MD5(etPwd.getText().toString()));
                        } else {
                            Toast.makeText(activity, "请输入六位数字支付密码", Toast.LENGTH_SHORT).show();
                            okDialog.onClickClose();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okDialog.onClickClose();
                    }
                }).show();
    }

    public interface OkDialog {
        void onClickOk(String password);

        void onClickClose();
    }
}
