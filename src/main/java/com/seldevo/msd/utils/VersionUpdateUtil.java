/*
 * Offers a newer app version and either installs it or moves on to the mall home screen. The
 * prompt's two buttons lead to downloadApk or to toMallIndex. downloadApk streams the package
 * through Requester into the cache directory and updates a percentage dialog as bytes arrive. A
 * finished download goes to install, which opens the system package installer; a failed one falls
 * back to toMallIndex. Both install and toMallIndex finish the held activity. The download
 * callbacks do all dialog and navigation work through runOnUiThread.
 */
package com.seldevo.msd.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.msd.http.Requester;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 版本更新：提示新版本，下载安装包并打开安装界面；不更新或下载失败时进入首页
 */
public class VersionUpdateUtil {

    /**
     * The screen that hosts both dialogs and supplies the context for package lookups, the cache
     * directory and FileProvider; it is finished when the flow ends.
     */
    private Activity activity;

    public VersionUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 清单中的版本号 versionCode
     */
    public int getVerCode() {
        try {
            // Flag 0 asks for no optional package details, since only versionCode is read.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 stands for a failed lookup of the app's own package.
            return -1;
        }
    }

    public void doNewVersionUpdate(final VersionInfoVo versionInfo) {
        // setCancelable(false) on the returned dialog stops Back and outside touches from closing
        // it. The user must press one of the two buttons, so the flow always continues to either
        // the download or the home screen.
        DialogUtil.showDialog(activity, "发现新版本 " + versionInfo.getVersionName(), versionInfo.getUpdateDesc(),
                "立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(versionInfo.getDownloadUrl());
                    }
                }, "暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toMallIndex();
                    }
                }).setCancelable(false);
    }

    private void downloadApk(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setCancelable(false);
        // With a maximum of 100, the value set in onProgress is read directly as a percentage.
        progressDialog.setMax(100);
        progressDialog.show();
        // The file name is fixed, so every update download goes to the same path in the app's
        // cache directory.
        File apkFile = new File(activity.getCacheDir(), "update.apk");
        // 下载回调在子线程，界面操作回到主线程
        Requester.getInstance(activity.getApplicationContext()).downloadFile(url, new FileAsyncHttpResponseHandler(apkFile) {
            @Override
            public void onProgress(final long bytesWritten, final long totalSize) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A totalSize of 0 or less, as when the length is unknown, is skipped so
                        // the division cannot fail. Multiplying before dividing keeps the
                        // percentage exact in long arithmetic: 2,500,000 of 10,000,000 bytes gives
                        // 250,000,000 / 10,000,000 = 25.
                        if (totalSize > 0) {
                            progressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before install finishes the activity, so it is not
                        // left attached to a finished window.
                        progressDialog.dismiss();
                        install(file);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download ends like declining the update: a short toast, then
                        // the home screen.
                        progressDialog.dismiss();
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        toMallIndex();
                    }
                });
            }
        });
    }

    private void install(File apkFile) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri that FileProvider created.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private void toMallIndex() {
        // Finishing right after the start replaces the current screen, so Back from the home
        // screen does not return to it.
        activity.startActivity(new Intent(activity, MallIndexActivity.class));
        activity.finish();
    }
}
