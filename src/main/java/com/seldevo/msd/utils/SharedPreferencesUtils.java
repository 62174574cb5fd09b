/*
 * Stores strings in the app-private preferences file "mall". Writes use apply(), which saves
 * asynchronously, and reads return an empty string for a missing key.
 */
package com.seldevo.msd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class SharedPreferencesUtils {

    private SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("mall", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
