/*
 * Checks the local event queue through CoreInteractor: events come back oldest first, reading them
 * does not remove them, and removal goes by the order number each event carries. It also covers
 * the separate global queue, which takes only AppOpen and Purchase and only after an init with
 * global analytics on (second argument true). Last, it covers the pruning of both queues that a
 * stored NEED_TO_REMOVE_UNSYNC_EVENTS flag starts on the next init.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;

import org.junit.Test;

public class EventQueueTest extends CoreTestBase {

    @Test
    public void savedEventsAreReadInOrderAndDeletedByOrder() throws Exception {
        init(false, false);
        CoreInteractor.saveEvent("LevelUp", "{}", false);
        CoreInteractor.saveEvent("Tutorial", "{}", false);
        CoreInteractor.saveEvent("Quit", "{}", false);

        // Reading does not consume: all three are still there on the next read, and the argument
        // caps the count, as the read of one below shows.
        String[] events = CoreInteractor.getNextEvents(10);
        assertEquals(3, events.length);
        assertEquals("LevelUp", name(events[0]));
        assertEquals("Quit", name(events[2]));
        assertEquals(1, CoreInteractor.getNextEvents(1).length);

        // Deleting the middle event by its order keeps the first and the last, so a delete matches
        // the order value and not a position in the array.
        CoreInteractor.deleteEvent(order(events[1]));
        events = CoreInteractor.getNextEvents(10);
        assertEquals(2, events.length);
        assertEquals("LevelUp", name(events[0]));
        assertEquals("Quit", name(events[1]));

        CoreInteractor.deleteAllEvents();
        assertEquals(0, CoreInteractor.getNextEvents(10).length);
    }

    @Test
    public void appOpenAndPurchaseReachTheGlobalQueueOnlyWhenGlobalAnalyticsIsOn() throws Exception {
        init(false, false);
        // Saved while global analytics is off, so this AppOpen goes only to the event queue; the
        // init below does not copy it into the global queue.
        CoreInteractor.saveEvent("AppOpen", "{}", false);

        init(false, true);
        assertEquals("the event queue outlives a second init", 1, CoreInteractor.getNextEvents(10).length);
        assertEquals(0, CoreInteractor.getNextGlobalEvents(10).length);

        CoreInteractor.saveEvent("AppOpen", "{}", false);
        CoreInteractor.saveEvent("LevelUp", "{}", false);
        // The global queue filters out LevelUp, while the event queue takes all three, which with
        // the earlier AppOpen makes the four counted below.
        CoreInteractor.saveEvent("Purchase", "{}", false);
        String[] global = CoreInteractor.getNextGlobalEvents(10);
        assertEquals(2, global.length);
        assertEquals("AppOpen", name(global[0]));
        assertEquals("Purchase", name(global[1]));

        CoreInteractor.deleteGlobalEvent(order(global[0]));
        global = CoreInteractor.getNextGlobalEvents(10);
        assertEquals(1, global.length);
        assertEquals("Purchase", name(global[0]));
        assertEquals("deleting a global event leaves the event queue", 4, CoreInteractor.getNextEvents(10).length);

        CoreInteractor.deleteAllGlobalEvents();
        assertEquals(0, CoreInteractor.getNextGlobalEvents(10).length);
    }

    @Test
    public void flaggedUnsyncedEventsArePrunedBeforeUnityHearsInit() throws Exception {
        init(false, true);
        CoreInteractor.saveEvent("AppOpen", "{}", false);
        // Sets the flag by hand; the next init must empty both queues and reset the flag to false.
        LocalDB.putBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS, true);

        init(false, true);
        assertEquals(0, CoreInteractor.getNextEvents(10).length);
        assertEquals(0, CoreInteractor.getNextGlobalEvents(10).length);
        assertFalse(LocalDB.getBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS));
    }
}
