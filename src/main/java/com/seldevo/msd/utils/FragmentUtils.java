/*
 * Replaces whatever the container holds with the given fragment in one transaction. commit()
 * schedules the change rather than applying it immediately.
 */
package com.seldevo.msd.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 操作
 */
public class FragmentUtils {

    /**
     * 用 fragment 替换容器 containerId 中的内容
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
