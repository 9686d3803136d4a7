/*
 * Each getter and setter opens the default SharedPreferences of the given context and reads or
 * writes one key. Setters use apply, so the value is visible in memory at once and reaches disk
 * later without blocking. Integer lists are stored as Gson JSON text under their key, so they
 * share the key space with plain strings.
 */
package com.tallemex.instacar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Typed access to the app's default SharedPreferences.
 */
public abstract class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Putting a null value removes the key, so a later get returns its defaultValue.
     */
    public static void setStringToPrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringFromPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setIntToPrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntFromPrefs(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setLongToPrefs(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongFromPrefs(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setBooleanToPrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** The list is kept as JSON text. */
    public static void setIntListToPrefs(Context context, String key, List<Integer> value) {
        setStringToPrefs(context, key, new Gson().toJson(value));
    }

    /**
     * A key never set returns defaultValue. A stored list comes back newly parsed from its JSON,
     * e.g. [1, 2] saved as the text "[1,2]", and is not the instance that was saved.
     */
    public static List<Integer> getIntListFromPrefs(Context context, String key, List<Integer> defaultValue) {
        String json = getStringFromPrefs(context, key, null);
        if (json == null) {
            return defaultValue;
        }
        return new Gson().fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }
}
