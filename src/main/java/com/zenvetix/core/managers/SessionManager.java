/*
 * Tracks at most one analytics session whose id, start time, token and last active time live in
 * CoreData, plus in-memory started and paused flags. startSession begins a session only when no id
 * is stored. finishSession records a SessionFinished event with start and duration and clears the
 * stored fields, or queues a previously saved pending finish event instead. Pausing stores the
 * current time as last activity, and unpausing under automatic management finishes and restarts
 * the session when the inactive gap exceeds the inter-session time.
 */
package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.utils.DateUtils;
import com.zenvetix.core.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SessionManager {

    private static boolean isStarted;

    private static boolean isPaused;

    public static void startSession() {

        // When a session id is already stored nothing changes, including isStarted, so
        // pauseSession stays inert until a session is started here.
        if (CoreData.getSessionId() == null) {
            isStarted = true;
            long startSessionTime = DateUtils.getCurrentTimeSeconds();
            CoreData.setStartSessionTime(startSessionTime);
            CoreData.generateSessionId();
            // Copies the current token and user id so the SessionFinished event later reports the
            // account that started the session.
            CoreData.setSessionToken(CoreData.getCurrentToken(), CoreData.getCurrentUserId());
            CoreData.setLastActiveTime(startSessionTime);

            String sessionId = CoreData.getSessionId();
            String sessionToken = CoreData.getSessionToken();

            Logger.i("start session : start time = " + startSessionTime
                    + " : sessionId = " + (sessionId != null ? sessionId : "")
                    + " : sessionToken = " + (sessionToken != null ? sessionToken : ""));
        }
    }

    public static void finishSession() {
        if (CoreData.getSessionId() == null) {
            Logger.i("There is no data about any session");
            return;
        }

        if (AnalyticsManager.isExistPendingEvent("pendingSessionFinished")) {
            // A non-positive last active time means no activity was recorded, so the saved pending
            // event is queued as is; otherwise it is dropped and a new event built from the
            // current times replaces it.
            if (CoreData.getLastActiveTime() <= 0) {
                movePendingFinishSessionEventIntoQueue();
                CoreData.setSessionId(null);
                CoreData.setStartSessionTime(0);
                CoreData.setSessionToken(null, 0);
                CoreData.setLastActiveTime(0);
                return;
            } else {
                deletePendingFinishSessionEvent();
            }
        }

        Logger.i("Successfully session finish event have been created : " +
                " : sessionId = " + CoreData.getSessionId() +
                " : sessionToken = " + CoreData.getSessionToken());

        AnalyticsManager.createAndSaveEvent("SessionFinished", createSessionFinishedEventData(), false);


        // Clearing the id is what lets the next startSession begin a new session.
        CoreData.setSessionId(null);
        CoreData.setStartSessionTime(0);
        CoreData.setSessionToken(null, 0);
        CoreData.setLastActiveTime(0);
    }


    public static void pauseSession() {
        if (!isPaused && isStarted) {
            Logger.i("pauseSession and update active time to = " + DateUtils.getCurrentTimeSeconds());
            CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds());
            isPaused = true;
        }
    }

    public static void unpauseSession() {
            if (isPaused) {
                isPaused = false;
                if (CoreData.isAutoSessionManagementEnabled()) {
                    long lastActiveTime = CoreData.getLastActiveTime();
                    // Example: last active 1000, inter-session time 30; at 1031 the session is
                    // finished and restarted, at 1030 it continues.
                    if (DateUtils.getCurrentTimeSeconds() > lastActiveTime + CoreData.getInterSessionTime()) {
                        finishSession();
                        startSession();
                    }
                }
            }
    }

    public static void updateLastActiveTime() {
        // Without automatic management the time always moves forward; with it, only while a
        // started session is not paused.
        if (!CoreData.isAutoSessionManagementEnabled()) {
            CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds());
        } else if (isStarted && !isPaused) {
            CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds());
        }
    }

    /*
    example json string session finished
    {"i":
        {"Start": <start_session_time_seconds>,
         "Duration": <session_duration_seconds>}
    }
    */
    private static String createSessionFinishedEventData() {
        JSONObject eventDataIntervalJson = new JSONObject();
        JSONObject eventDataJson = new JSONObject();
        long startSessionTime = CoreData.getStartSessionTime();
        long finishSessionTime = CoreData.getLastActiveTime();
        Logger.i("createSessionFinishedEventData : startSessionTime = " + startSessionTime + " : finishSessionTime = " + finishSessionTime);
        // Duration is at least one second: with start 500 and last active 0, the finish becomes
        // 501 and Duration 1.
        if (finishSessionTime <= startSessionTime) {
            finishSessionTime = startSessionTime + 1;
        }
        long interval = finishSessionTime - startSessionTime;

        try {
            eventDataIntervalJson.put("Start", startSessionTime);
            eventDataIntervalJson.put("Duration", interval);
            eventDataJson.put("i", eventDataIntervalJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventDataJson.toString();
    }

    private static void movePendingFinishSessionEventIntoQueue() {
        Logger.i("Move pending session finished event with session id = " + CoreData.getSessionId());
        AnalyticsManager.movePendingEventIntoQueue("pendingSessionFinished");
    }

    private static void deletePendingFinishSessionEvent() {
        AnalyticsManager.deletePendingEvent("pendingSessionFinished");
        Logger.i("Successfully continued session with session id = " + CoreData.getSessionId());
    }

}
