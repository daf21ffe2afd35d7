/*
 * Writes string settings into the private shared-preferences file named by APP_SETTINGS.
 */
package com.pelvaria.alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用sharedpreference的工具类
 */
public class PreferencesUtils {

    public static final String APP_SETTINGS = "_main";

    /**
     * 保存字符串键值对到 _main文件中
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor mSharedPreferencesEdit =
                context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        mSharedPreferencesEdit.putString(key, value);
        // commit writes the change synchronously on the calling thread; its success result is
        // ignored.
        mSharedPreferencesEdit.commit();
    }
}
