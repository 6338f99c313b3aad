/*
 * Network facts for event data: the active connection's type and Wi-Fi state come from
 * ConnectivityManager through one shared lookup, carrier and SIM names from TelephonyManager, and
 * the Wi-Fi MAC address from the wlan0 interface.
 */
package com.zenvetix.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; every caller checks for it.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static String getActiveNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null ? info.getTypeName() : "none";
    }

    public static String getCurrentCarrier(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The name of the network the phone is registered on, whereas getCurrentOperator gives the
        // SIM provider's name; the two differ when roaming.
        return telephonyManager.getNetworkOperatorName();
    }

    public static String getCurrentOperator(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    /**
     * wlan0's hardware address as AA:BB:CC:DD:EE:FF, or null where it can't be read.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan != null ? wlan.getHardwareAddress() : null;
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // A colon goes only between bytes, so six bytes give 17 characters.
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // %02X prints a byte unsigned and padded, so 10 becomes 0A and -1 becomes FF.
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return null;
        }
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // False while only connecting, and for any network type other than Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
