/*
 * Writes info lines to Logcat under one tag, and only while the public flag LOG_ENABLED is true.
 */
package com.zenvetix.core.utils;

import android.util.Log;

public class Logger {

    /**
     * Off until Unity turns it on through setLogEnabled.
     */
    public static boolean LOG_ENABLED = false;

    private static final String TAG = "ZenvetixCore";

    public static void i(String message) {
        if (LOG_ENABLED) {
            Log.i(TAG, message);
        }
    }
}
