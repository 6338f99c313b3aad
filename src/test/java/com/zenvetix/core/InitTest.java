/*
 * Checks that init with its first argument true answers Unity with onInitFinished and success, and
 * that the game's settings, ids and versions can then be read back through CoreInteractor's
 * getters. The install uid stays the same across a second init. It also checks that setLogEnabled
 * switches output on the ZenvetixCore log tag, using Robolectric's ShadowLog to catch each log
 * line.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends CoreTestBase {

    @Test
    public void initSdkStoresTheGameAndTellsUnity() throws Exception {
        assertArrayEquals(new String[] {GAME, "onInitFinished", "success"}, init(true, false));

        assertEquals(42, CoreInteractor.getAppId());
        assertEquals("5.1.2", CoreInteractor.getPluginVersion());
        assertEquals("1.0.0", CoreInteractor.getClientVersion());
        assertEquals("Mali-G78", CoreInteractor.getGpuType());
        assertTrue(CoreInteractor.isAutoSessionManagementEnabled());
        assertEquals(game.get().getPackageName(), CoreInteractor.getBundleId());
        assertFalse(CoreInteractor.getAdvertisingId().isEmpty());
        String installUid = CoreInteractor.getInstallUid();
        assertFalse(installUid.isEmpty());

        init(false, false);
        assertEquals("the install uid is made once", installUid, CoreInteractor.getInstallUid());
    }

    @Test
    public void setLogEnabledTurnsTheLibraryLogOnAndOff() {
        CoreInteractor.setLogEnabled(true);
        CoreInteractor.getAppId();
        assertTrue(ShadowLog.getLogsForTag("ZenvetixCore").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.startsWith("getAppId")));

        // The captured log is cleared first, so only lines written after logging is turned off are
        // counted.
        ShadowLog.clear();
        CoreInteractor.setLogEnabled(false);
        CoreInteractor.getAppId();
        assertTrue(ShadowLog.getLogsForTag("ZenvetixCore").isEmpty());
    }
}
