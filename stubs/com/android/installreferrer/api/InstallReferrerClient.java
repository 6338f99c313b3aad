// Stand-in for Google Play's install-referrer client, which the game brings at run time. The
// connection finishes at once with OK; the referrer is the system property install.referrer, or
// else the Play Store's organic default.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {

    private static final String ORGANIC_REFERRER = "utm_source=google-play&utm_medium=organic";

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(System.getProperty("install.referrer", ORGANIC_REFERRER));
    }

    /**
     * Does nothing here, unlike the Play library, where it closes the service connection.
     */
    public void endConnection() {
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
    }
}
