/*
 * Checks device getters and the full system snapshot against Robolectric's shadow device,
 * including network type and Wi-Fi state with and without an active network. Also covers the
 * default store value, finding and launching an installed package, and how the install referrer is
 * stored.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends CoreTestBase {

    @Test
    public void deviceGettersAnswerFromTheDevice() throws Exception {
        ConnectivityManager connectivity =
                (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, made active below, which NetworkUtils reads through
        // ConnectivityManager.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // getNetwork reports the type name, so the field is set directly to pin it to WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        assertEquals(Build.MODEL, CoreInteractor.getDeviceModel());
        assertEquals(game.get().getResources().getDisplayMetrics().widthPixels, CoreInteractor.getScreenWidth());
        assertEquals("WIFI", CoreInteractor.getNetwork());
        assertTrue(CoreInteractor.isWiFi());

        JSONObject system = new JSONObject(CoreInteractor.getFullSystemJsonString());
        assertEquals(Build.MODEL, system.getString("dm"));
        assertEquals(CoreInteractor.getScreenWidth(), system.getInt("scw"));
        assertEquals("WIFI", system.getString("net"));
        assertEquals(1, system.getInt("pl"));

        // With no active network NetworkUtils answers none and isWiFi is false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", CoreInteractor.getNetwork());
        assertFalse(CoreInteractor.isWiFi());
    }

    @Test
    public void storeDefaultsToGooglePlayUntilSet() {
        // Nothing set yet, so the store reads 1.
        assertEquals(1, CoreInteractor.getStore());
        CoreInteractor.setStore(3);
        assertEquals(3, CoreInteractor.getStore());
    }

    @Test
    public void installedAppsAreFoundAndOpened() {
        PackageManager packageManager = game.get().getPackageManager();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(packageManager).installPackage(other);
        // A MAIN and LAUNCHER filter on this activity gives the package a launch intent, without
        // which openInstalledApp only logs and returns.
        ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(packageManager).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(launcher, filter);

        assertTrue(CoreInteractor.isAppInstalled("com.example.other"));
        // An unknown package throws NameNotFoundException inside isAppInstalled and reads false.
        assertFalse(CoreInteractor.isAppInstalled("com.example.unknown"));

        CoreInteractor.openInstalledApp("com.example.other");
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // openInstalledApp adds FLAG_ACTIVITY_NEW_TASK, checked here by masking the flags.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void referrerIsStoredUnlessItIsAUtmSource() throws Exception {
        try {
            // The test feeds the referrer through this system property before each init.
            System.setProperty("install.referrer", "campaign=spring");
            init(false, false);
            assertEquals("campaign=spring", CoreInteractor.getReferrer());

            System.setProperty("install.referrer", "utm_source=ads&utm_medium=cpc");
            // A second init stores the new referrer over the first.
            init(false, false);
            // A referrer holding utm_source is stored as an empty string.
            assertEquals("", CoreInteractor.getReferrer());
        } finally {
            // Cleared in finally so the property can't reach later tests even when an assertion
            // fails.
            System.clearProperty("install.referrer");
        }
    }
}
