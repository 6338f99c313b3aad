/*
 * Checks session handling in CoreInteractor and CoreData. startSession keeps a session that is
 * already running, and finishSession queues a SessionFinished event with Start, Duration and sid,
 * sends the same text to Unity and clears the session id. Unpausing after more than the
 * inter-session time finishes the old session and opens a new one. Last active time moves only
 * while unpaused and only for events not flagged as the previous account's. A stored pending
 * SessionFinished replaces the computed one only when no activity time is recorded.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.managers.AnalyticsManager;
import com.zenvetix.core.utils.DateUtils;

import org.json.JSONObject;
import org.junit.Test;

public class SessionTest extends CoreTestBase {

    @Test
    public void finishedSessionIsQueuedAndUnityHearsIt() throws Exception {
        init(false, false);
        CoreInteractor.finishSession();
        assertEquals("no session, nothing to finish", 0, CoreInteractor.getNextEvents(10).length);

        CoreInteractor.startSession();
        String sessionId = CoreInteractor.getSessionId();
        assertNotNull(sessionId);
        // Kept to compare with the Start field of the finished event.
        long start = CoreData.getStartSessionTime();
        CoreInteractor.startSession();
        assertEquals("a running session is kept", sessionId, CoreInteractor.getSessionId());

        CoreInteractor.finishSession();
        String[] message = sessionFinishedMessage();
        assertEquals("onSessionFinished", message[1]);
        String event = onlyEvent();
        assertEquals(event, message[2]);
        assertEquals("SessionFinished", name(event));
        JSONObject interval = eventJson(event).getJSONObject("ed").getJSONObject("i");
        assertEquals(start, interval.getLong("Start"));
        // A finish right after the start still reports a Duration of at least one second.
        assertTrue(interval.getLong("Duration") >= 1);
        assertEquals(sessionId, eventJson(event).getJSONObject("cd").getString("sid"));
        assertNull(CoreInteractor.getSessionId());
    }

    @Test
    public void unpauseStartsANewSessionOnlyAfterTheInterSessionTime() throws Exception {
        init(true, false);
        // 30 seconds: unpausing 20 seconds after the last activity keeps the session, and
        // unpausing 40 seconds after ends it.
        CoreInteractor.setInterSessionTime(30);
        CoreInteractor.startSession();
        String sessionId = CoreInteractor.getSessionId();

        CoreInteractor.pauseSession();
        // Backdates the last activity by 20 seconds, under the 30-second limit, so the same
        // session id survives and nothing is queued.
        CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds() - 20);
        CoreInteractor.unpauseSession();
        assertEquals(sessionId, CoreInteractor.getSessionId());
        assertEquals(0, CoreInteractor.getNextEvents(10).length);

        CoreInteractor.pauseSession();
        // 40 seconds is more than 30, so the old session is finished and queued as the only event
        // and a new id is made.
        CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds() - 40);
        CoreInteractor.unpauseSession();
        assertNotNull(CoreInteractor.getSessionId());
        assertNotEquals(sessionId, CoreInteractor.getSessionId());
        assertEquals("SessionFinished", name(onlyEvent()));
        // Ends the new session; its SessionFinished is not checked.
        CoreInteractor.finishSession();
    }

    @Test
    public void activityCountsOnlyWhileNotPausedAndOnlyForTheCurrentUser() throws Exception {
        init(true, false);
        // A 60-second limit keeps the 10-second gap below from starting a new session on unpause.
        CoreInteractor.setInterSessionTime(60);
        CoreInteractor.startSession();
        CoreInteractor.pauseSession();
        long paused = DateUtils.getCurrentTimeSeconds() - 10;
        CoreData.setLastActiveTime(paused);
        // While paused the update is ignored, so the backdated time stays.
        CoreInteractor.updateLastActiveTime();
        assertEquals("paused", paused, CoreData.getLastActiveTime());

        CoreInteractor.unpauseSession();
        // The third argument true marks the event as the previous account's, and such an event
        // does not move the last active time.
        CoreInteractor.saveEvent("Previous", "{}", true);
        assertEquals("previous account", paused, CoreData.getLastActiveTime());
        CoreInteractor.saveEvent("Current", "{}", false);
        assertTrue(CoreData.getLastActiveTime() > paused);
        CoreInteractor.finishSession();
    }

    @Test
    public void pendingSessionFinishedIsQueuedOnlyWithoutRecordedActivity() throws Exception {
        init(false, false);
        CoreInteractor.startSession();
        // A stored pending SessionFinished with Duration 7; setting the last active time to 0
        // makes finishSession queue this one instead of computing its own.
        AnalyticsManager.createAndSavePendingEvent(ConstantsDB.PENDING_SESSION_FINISHED,
                "SessionFinished", "{\"i\":{\"Start\":1,\"Duration\":7}}", false);
        CoreData.setLastActiveTime(0);
        CoreInteractor.finishSession();
        String event = onlyEvent();
        assertEquals(7, eventJson(event).getJSONObject("ed").getJSONObject("i").getInt("Duration"));
        assertEquals(event, sessionFinishedMessage()[2]);
        assertNull(CoreInteractor.getSessionId());
        assertFalse(AnalyticsManager.isExistPendingEvent(ConstantsDB.PENDING_SESSION_FINISHED));

        // This time the last active time is not zeroed, so the pending Duration 7 is not used and
        // a computed one is queued; in both cases the pending record is removed.
        CoreInteractor.startSession();
        AnalyticsManager.createAndSavePendingEvent(ConstantsDB.PENDING_SESSION_FINISHED,
                "SessionFinished", "{\"i\":{\"Start\":1,\"Duration\":7}}", false);
        CoreInteractor.finishSession();
        event = onlyEvent();
        assertNotEquals(7, eventJson(event).getJSONObject("ed").getJSONObject("i").getInt("Duration"));
        assertFalse(AnalyticsManager.isExistPendingEvent(ConstantsDB.PENDING_SESSION_FINISHED));
    }
}
