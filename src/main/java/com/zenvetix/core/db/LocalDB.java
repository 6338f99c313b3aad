/*
 * Static typed get and put calls over one private SharedPreferences file, looked up from the
 * library's current context on every call so it follows context changes. Puts use apply, so a
 * following get sees the value at once while the disk write happens in the background.
 */
package com.zenvetix.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvetix.core.library.LibraryApplication;

/**
 * The library's key-value store, kept in the host app's SharedPreferences. Unset values read 0,
 * false or DEFAULT_STRING_VALUE; putString with null removes the key.
 */
public class LocalDB {

    public static final String DEFAULT_STRING_VALUE = null;

    /**
     * Renaming this file leaves all earlier values behind in the old file.
     */
    private static final String PREFERENCES_NAME = "com.zenvetix.core";

    private static SharedPreferences getPreferences() {
        return LibraryApplication.getInstance().getContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // Reading a key stored with another type, such as getInt on a key written by putString,
        // throws ClassCastException from SharedPreferences.
        return getPreferences().getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, DEFAULT_STRING_VALUE);
    }
}
