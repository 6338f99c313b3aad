/*
 * Initialises the analytics flag, system data and core data in that order, handing the callback
 * only to CoreData.init.
 */
package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.SystemData;

public class InitialiseManager {

    public static void init(short appId, boolean isAutoSessionManagementEnabled, String pluginVersion, String clientVersion, String gpuType, boolean isGlobalAnalyticsEnabled, Callback callback) {
        AnalyticsManager.init(isGlobalAnalyticsEnabled);
        SystemData.init(gpuType);
        CoreData.init(appId, isAutoSessionManagementEnabled, pluginVersion, clientVersion, callback);
    }

    public interface Callback {
        void onInitFinished();
    }
}
