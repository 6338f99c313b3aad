/*
 * Fetches the install referrer string from the Play Install Referrer service and reports it to
 * Callback once setup finishes, ending the connection first.
 */
package com.zenvetix.core.utils;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class ReferrerUtils {

    public interface Callback {
        void onSuccess(String referrer);

        void onFailure(String error);
    }

    public static void getReferrer(Context context, final Callback callback) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String referrer = null;
                // The error starts as the response code, so any code but OK reports it; a thrown
                // exception replaces it with its own text.
                String error = "install referrer response code = " + responseCode;
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        referrer = client.getInstallReferrer().getInstallReferrer();
                    } catch (Exception e) {
                        error = String.valueOf(e);
                    }
                }
                // Ended on every path, before the callback runs.
                client.endConnection();
                // An empty referrer is not null and still goes to onSuccess.
                if (referrer != null) {
                    callback.onSuccess(referrer);
                } else {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Only logs; the callback is answered from setup alone.
                Logger.i("Install referrer service disconnected");
            }
        });
    }
}
