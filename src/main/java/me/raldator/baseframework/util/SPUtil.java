/*
 * Wraps one private SharedPreferences file for string values; getInstance makes a new wrapper on
 * each call, all backed by the same file, and writes go through apply, so they are saved in the
 * background and the call returns at once.
 */
package me.raldator.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public final class SPUtil {
    private static final String FILE_NAME = "sp_data";
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void clear() {
        mSp.edit().clear().apply();
    }
}
