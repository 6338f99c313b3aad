/*
 * Locale and country lookups for the device.
 */
package com.zenvetix.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocalUtils {

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * The SIM's country ISO code, else the locale's country.
     */
    public static String getCountry(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getSimCountryIso();
        // A null or empty SIM code falls back to the locale; the SIM code comes in lowercase while
        // Locale.getCountry gives uppercase or "".
        return country != null && !country.isEmpty() ? country : getLocale().getCountry();
    }
}
