/*
 * Measures and clears the image loader's caches. The size is summed recursively over every file
 * under the disk cache directory.
 */
package com.seldevo.msd.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片缓存的大小与清理
 */
public class FileUtil {

    /**
     * @return 图片磁盘缓存的大小，如 "1.25MB"
     */
    public static String getImageCacheSize() {
        long size = folderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        DecimalFormat format = new DecimalFormat("0.00");
        // Below 1 MiB the size is given in KB (512000 bytes gives "500.00KB"); from 1048576 bytes
        // up it is given in MB.
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / 1024.0 / 1024.0) + "MB";
    }

    /**
     * 清除图片缓存
     */
    public static void clearImageCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static long folderSize(File file) {
        // A missing directory counts as zero, which reads "0.00KB".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, and such a folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
