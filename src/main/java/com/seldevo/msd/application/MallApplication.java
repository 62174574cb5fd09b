/*
 * Application entry that sets up LitePal storage and the shared ImageLoader. It also routes each
 * image URL through toServer, which rewrites URLs for the two fixed hosts to the configured server
 * before loading. The static options and user fields are shared by the whole app.
 */
package com.seldevo.msd.application;

import android.app.Application;
import android.content.Context;

import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.litepal.LitePal;

public class MallApplication extends Application {

    /**
     * 当前登录的用户，未登录时为 null
     */
    public static UserInfoVo user;

    /**
     * 图片加载的默认选项
     */
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        // The same options object serves as the loader default and is exposed for explicit
        // displayImage calls.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new ServerImageDownloader(this))
                .build();
        // Must run before any ImageLoader.getInstance().displayImage call.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 服务器地址的设置（系统属性 msd.server，默认本机 127.0.0.1:8080）。
     * 代码中写的固定地址 203.0.113.10 和 203.0.113.1 都改为指向它：请求、图片和网页都经过这里。
     */
    public static String toServer(String url) {
        // A null URL passes through as null.
        if (url == null) {
            return null;
        }
        // Only a leading plain-http prefix naming one of the two fixed hosts is rewritten, and
        // only when the host is followed by a slash, colon, question mark or the end, so a longer
        // host beginning with the same digits is left alone; the server comes from a system
        // property, else a local default.
        return url.replaceFirst("^http://203\\.0\\.113\\.(10|1)(?=[/:?]|$)",
                "http://" + System.getProperty("msd.server", "127.0.0.1:8080"));
    }

    /**
     * 按服务器地址设置加载图片
     */
    private static class ServerImageDownloader extends BaseImageDownloader {

        ServerImageDownloader(Context context) {
            super(context);
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            // The URI is rewritten before the stock downloader opens it, so cached and displayed
            // images use the configured server.
            return super.getStream(toServer(imageUri), extra);
        }
    }
}
