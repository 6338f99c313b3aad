/*
 * Current Unix time in whole seconds, with milliseconds dropped.
 */
package com.zenvetix.core.utils;

public class DateUtils {

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
