package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.SystemData;

public class InitialiseManager {

    /**
     * Sets up AnalyticsManager and SystemData before CoreData, which receives the callback that
     * reports completion.
     */
    public static void init(short appId, boolean isAutoSessionManagementEnabled, String gameId, String installId, String deviceId, boolean isGlobalAnalyticsEnabled, Callback callback) {
        AnalyticsManager.init(isGlobalAnalyticsEnabled);
        SystemData.init(deviceId);
        CoreData.init(appId, isAutoSessionManagementEnabled, gameId, installId, callback);
    }

    public interface Callback {
        void onInitFinished();
    }
}
