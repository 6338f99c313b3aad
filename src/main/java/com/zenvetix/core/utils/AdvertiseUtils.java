/*
 * Reads the advertising ID and the limit-ad-tracking flag from Google Play services on a worker
 * thread and passes them to Callback, which hears onSuccess or onFailure exactly once.
 */
package com.zenvetix.core.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertiseUtils {

    public interface Callback {
        void onSuccess(String adId, boolean isLimitAdTracking);

        void onFailure(String error);
    }

    /**
     * Asks on a background thread, since the client refuses the main thread, and reports either
     * way.
     */
    public static void getAdvertiseInfo(final Context context, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e));
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess isn't reported back
                // through onFailure.
                callback.onSuccess(info.getId(), info.isLimitAdTrackingEnabled());
            }
        }).start();
    }
}
