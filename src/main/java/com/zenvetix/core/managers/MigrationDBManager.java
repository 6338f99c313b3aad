/*
 * Runs the one-time cleanup that EventsData.onUpgrade schedules through the
 * NEED_TO_REMOVE_UNSYNC_EVENTS flag; the flag is cleared only after both tables are emptied, so an
 * exception partway leaves it set for the next call.
 */
package com.zenvetix.core.managers;

import com.zenvetix.core.data.EventsData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.utils.Logger;

public class MigrationDBManager {

    /**
     * Empties both event queues once when the flag set by a database upgrade is on, then clears it.
     */
    public static void removeUnsyncEventsIfNecessary() {
        if (LocalDB.getBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS)) {
            Logger.i("removeUnsyncEvents");
            EventsData.deleteAllEvents();
            EventsData.deleteAllGlobalEvents();
            LocalDB.putBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS, false);
        }
    }
}
