/*
 * Keeps a single static progress dialog. Showing a new one first dismisses the current one, and
 * closing clears the reference so a second close does nothing.
 */
package com.seldevo.msd.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框，同一时间只显示一个
 */
public class ProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        closeProgressDialog(context);
        progressDialog = ProgressDialog.show(context, null, message);
    }

    public static void closeProgressDialog(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
