/*
 * Wraps AlertDialog.Builder. One helper builds and immediately shows a two-button confirmation
 * dialog; the other builds a list picker but leaves showing it to the caller.
 */
package com.seldevo.msd.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 显示带确定、取消按钮的提示框
     */
    public static Dialog showDialog(Context context, String title, String message, String positiveText,
                                    DialogInterface.OnClickListener positiveListener, String negativeText,
                                    DialogInterface.OnClickListener negativeListener) {
        // show() both creates and displays the dialog, so the returned Dialog is already on
        // screen.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).show();
    }

    /**
     * @return 列表选择框（未显示）
     */
    public static Dialog showItemDialog(Context context, String title, String[] items,
                                        DialogInterface.OnClickListener listener) {
        // create() does not display the dialog, so the caller must call show() on the result.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
    }
}
