// Stand-in for Google Play's install-referrer details, which the game brings at run time.
package com.android.installreferrer.api;

public class ReferrerDetails {

    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    /**
     * Only the referrer string is kept; the Play class also reports click and install timestamps.
     */
    public String getInstallReferrer() {
        return installReferrer;
    }
}
