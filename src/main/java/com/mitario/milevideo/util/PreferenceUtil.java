/*
 * Static helpers that open the same private SharedPreferences file on each call and read or write
 * one typed value by key. Every caller therefore shares one store, including the tokenLogin and
 * isLogin keys the settings screen writes.
 */
package com.mitario.milevideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Unset values read as "", 0 and false.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "mile_video_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after a set already returns the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
