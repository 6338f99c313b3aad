/*
 * Builds analytics events as JSON text and stores them in ordered queues kept by EventsData, with
 * a second global queue for selected events. createEvent assembles system data, core data, a
 * random hash, timestamps and an order number, then splices caller-supplied event data and
 * purchase data into the text as raw JSON. The order is parsed back out of that text to key the
 * queue entry. Events may also be parked as pending under a key and later moved into the main
 * queue. Session-finished events, both new and moved pending ones, are forwarded to Unity. init
 * sets the global flag, which starts false.
 */
package com.zenvetix.core.managers;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.EventsData;
import com.zenvetix.core.data.SystemData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.utils.DateUtils;
import com.zenvetix.core.utils.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AnalyticsManager {

    /**
     * False until init is called; gates adding, reading and single deletion of global events, but
     * not deleteAllGlobalEvents.
     */
    private static boolean isGlobalAnalyticsEnabled;

    public static void init(boolean isGlobalAnalyticsEnabled) {
        AnalyticsManager.isGlobalAnalyticsEnabled = isGlobalAnalyticsEnabled;
    }

    public static void createAndSavePendingEvent(String key, String eventName, String eventData, boolean isPreviousHeader) {
        // A null eventData becomes an empty JSON object before it is substituted into the event text.
        String pendingEvent = createEvent(eventName, eventData != null ? eventData : "{}", isPreviousHeader);
        EventsData.savePendingEvent(key, pendingEvent);
    }

    public static boolean isExistPendingEvent(String key) {
        return EventsData.getPendingEvent(key) != null;
    }

    /**
     * Expects a pending event under key, as SessionManager checks with isExistPendingEvent first;
     * the text is queued under its stored order, removed from the pending store, then sent to
     * Unity as a session-finished notification.
     */
    public static void movePendingEventIntoQueue(String key) {
        String pendingEvent = EventsData.getPendingEvent(key);
        saveEventIntoQueue(pendingEvent);

        deletePendingEvent(key);

        NotifySessionFinished(pendingEvent);
    }

    private static int getOrderFromEvent(String event) {
        // the order value sits between the first "ord": and the following ,"pv"
        String orderString = event.substring(
                event.indexOf(ConstantsDB.ORDER_ABBR) + ConstantsDB.ORDER_ABBR.length(),
                event.indexOf(ConstantsDB.PLUGIN_VERSION_ABBR));

        // Fails with an exception when either marker is absent or the text between them is not an
        // integer; only createEvent output, directly or via the pending store, reaches this
        // method.
        return Integer.parseInt(orderString);
    }

    public static void deletePendingEvent(String key) {
        EventsData.deletePendingEvent(key);
    }

    public static void createAndSaveEvent(String eventName, String eventData, boolean isPreviousHeader) {
        String event = createEvent(eventName, eventData != null ? eventData : "{}", isPreviousHeader);

        saveEventIntoQueue(event);

        // Every event goes to the main queue; AppOpen and Purchase are also copied to the global
        // queue, which saveGlobalEventIntoQueue skips when global analytics is off.
        if (eventName.equals("AppOpen") ||
                eventName.equals("Purchase")) {
            saveGlobalEventIntoQueue(event);
        }

        // SessionFinished events are also pushed to the Unity side right away.
        if (eventName.equals("SessionFinished")) {
            NotifySessionFinished(event);
        }
    }

    /**
     * The queue key is the order parsed back out of the finished event text.
     */
    private static void saveEventIntoQueue(String event) {
        EventsData.addEvent(getOrderFromEvent(event), event);
    }

    public static String[] getEventsFromQueue(int limit) {
        return EventsData.getNextEvents(limit);
    }

    public static void deleteEvent(int order) {
        EventsData.deleteEvent(order);
    }

    public static void deleteAllEvents() {
        EventsData.deleteAllEvents();
    }

    private static void saveGlobalEventIntoQueue(String event) {
        if (isGlobalAnalyticsEnabled) {
            EventsData.addGlobalEvent(getOrderFromEvent(event), event);
        }
    }

    public static String[] getGlobalEventsFromQueue(int limit) {
        // With global analytics off an empty array is returned, so callers get no null.
        return isGlobalAnalyticsEnabled ? EventsData.getNextGlobalEvents(limit) : new String[0];
    }

    public static void deleteGlobalEvent(int order) {
        if (isGlobalAnalyticsEnabled) {
            EventsData.deleteGlobalEvent(order);
        }
    }

    public static void deleteAllGlobalEvents() {
        EventsData.deleteAllGlobalEvents();
    }

    public static void setIapJsonString(String iapJsonString) {
        CoreData.setIapData(iapJsonString);
    }

    /*
    example json string create event
    {"event_json":
        {"evn": <eventName>,
        "tse":<timestamp_seconds_event_creation>,
        "tsc":<timestamp_seconds_event_confirmation>,
        "hash":<generated_uuid>,
        "sd":<system_data_json_body>,
        "cd":<core_data_json_body>,
        "ed":<event_data_json_body>,
        "pd":<product_data_json_body>},
     "current_token":<current_token>,
     "current_uid":<current_uid>,
     "ord":<global_order>
     }
     */
    private static String createEvent(String eventName, String eventData, boolean isPreviousHeader) {
        JSONObject systemDataJson = SystemData.createSystemDataJson();
        // One order number is drawn per event and used both for the core data block and the outer
        // ord field.
        int currentOrder = CoreData.generateNextOrder();
        JSONObject coreDataJson = isPreviousHeader ? CoreData.createCoreDataJsonForPreviousAccount(currentOrder) : CoreData.createCoreDataJson(currentOrder);

        String currentToken = CoreData.getCurrentToken();
        long currentUserId = CoreData.getCurrentUserId();

        // Token and user id precedence is SessionFinished session values first, then the previous
        // account's values when isPreviousHeader is set, then the current ones; for example a
        // SessionFinished event with isPreviousHeader true still carries the session token, though
        // its core and purchase data come from the previous account.
        if (isPreviousHeader) {
            currentToken = CoreData.getPreviousToken();
            currentUserId = CoreData.getPreviousUserId();
        }

        if (eventName.equals("SessionFinished")) {
            currentToken = CoreData.getSessionToken();
            currentUserId = CoreData.getSessionUserId();
        }

        String iapJsonString = isPreviousHeader ? CoreData.getPreviousIapData() : CoreData.getIapData();

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("evn", eventName);
            eventJson.put("tse", DateUtils.getCurrentTimeSeconds());
            eventJson.put("tsc", DateUtils.getCurrentTimeSeconds());
            eventJson.put("hash", GenerateRandomHash());
            eventJson.put("sd", systemDataJson);
            eventJson.put("cd", coreDataJson);
            // These marker strings are put in so that, after toString, they can be replaced by the
            // caller's raw JSON text instead of being stored as an escaped string value.
            eventJson.put("ed", "event_data_body");
            if (iapJsonString != null) {
                eventJson.put("pd", "iap_data_body");
            }
        } catch (JSONException e) {
            Logger.i("ERROR CREATION EVENT JSON BODY = " + e);
            e.printStackTrace();
        }

        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("event_json", eventJson);
            // With org.json, putting a null value removes the key, so a null token yields no
            // current_token field at all.
            resultJson.put("current_token", currentToken);
            resultJson.put("current_uid", currentUserId);
            resultJson.put("ord", currentOrder);
        } catch (JSONException e) {
            Logger.i("ERROR CREATION EVENT JSON = " + e);
            e.printStackTrace();
        }

        String overallEventJsonString = resultJson.toString();
        // replace swaps every quoted occurrence of the marker, quotes included, so the inserted
        // text becomes a nested JSON value; an eventData of {"a":1} ends up as "ed":{"a":1}.
        overallEventJsonString = overallEventJsonString.replace("\"event_data_body\"", eventData);
        if (iapJsonString != null) {
            overallEventJsonString = overallEventJsonString.replace("\"iap_data_body\"", iapJsonString);
        }

        // Commas get line breaks only in the logged copy; the returned string is unchanged.
        Logger.i("CREATED EVENT : " + eventName + " :\n " + overallEventJsonString.replaceAll(",", ",\n"));

        return overallEventJsonString;
    }

    /**
     * Same layout as an event body but without evn, ed or ord: core data is built with order 0 and
     * no order number is generated here.
     */
    public static String generateEventJsonString() {
        JSONObject systemDataJson = SystemData.createSystemDataJson();
        JSONObject coreDataJson = CoreData.createCoreDataJson(0);

        String iapJsonString = CoreData.getIapData();

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("tse", DateUtils.getCurrentTimeSeconds());
            eventJson.put("tsc", DateUtils.getCurrentTimeSeconds());
            eventJson.put("hash", GenerateRandomHash());
            eventJson.put("sd", systemDataJson);
            eventJson.put("cd", coreDataJson);
            if (iapJsonString != null) {
                eventJson.put("pd", "iap_data_body");
            }
        } catch (JSONException e) {
            Logger.i("ERROR GENERATE EVENT JSON = " + e);
            e.printStackTrace();
        }

        String generateEventJsonString = eventJson.toString();
        if (iapJsonString != null) {
            generateEventJsonString = generateEventJsonString.replace("\"iap_data_body\"", iapJsonString);
        }

        return generateEventJsonString;
    }


    /**
     * Dumps current, session and previous-account state from CoreData and SystemData into one
     * object, with both purchase data blocks spliced in as raw JSON through the same marker
     * replacement used by createEvent.
     */
    public static String getFullCoreJsonString() {
        JSONObject fullCoreJson = new JSONObject();

        String iapJsonString = CoreData.getIapData();
        String previousIapJsonString = CoreData.getPreviousIapData();

        try {
            fullCoreJson.put("isAutoSessionManagementEnabled", CoreData.isAutoSessionManagementEnabled());
            fullCoreJson.put("ord", CoreData.getOrder());
            fullCoreJson.put("current_token", CoreData.getCurrentToken());
            fullCoreJson.put("current_uid", CoreData.getCurrentUserId());
            fullCoreJson.put("session_token", CoreData.getSessionToken());
            fullCoreJson.put("session_uid", CoreData.getSessionUserId());
            fullCoreJson.put("sid", CoreData.getSessionId());
            fullCoreJson.put("Start", CoreData.getStartSessionTime());
            fullCoreJson.put("finishSessionTime", CoreData.getFinishSessionTime());
            fullCoreJson.put("lastActiveTime", CoreData.getLastActiveTime());
            fullCoreJson.put("interSessionTime", CoreData.getInterSessionTime());
            fullCoreJson.put("app", CoreData.getAppId());
            fullCoreJson.put("iid", CoreData.getInstallUid());
            fullCoreJson.put("gid", CoreData.getGameUserId());
            fullCoreJson.put("bid", CoreData.getBundleId());
            fullCoreJson.put("ln", CoreData.getLanguage());
            fullCoreJson.put("pv", CoreData.getPluginVersion());
            fullCoreJson.put("cv", CoreData.getClientVersion());
            fullCoreJson.put("ab", CoreData.getAb());
            fullCoreJson.put("abg", CoreData.getAbGroup());
            fullCoreJson.put("mc", CoreData.getMediaCampaign());
            fullCoreJson.put("ms", CoreData.getMediaSource());
            fullCoreJson.put("mt", CoreData.getTrafficType());
            fullCoreJson.put("reg", CoreData.getRegistrationTime());
            fullCoreJson.put("log", CoreData.getLoginTime());
            fullCoreJson.put("srv", CoreData.getServerId());
            fullCoreJson.put("tsi", CoreData.getInstallTime());
            fullCoreJson.put("igeo", CoreData.getInstallGeo());
            fullCoreJson.put("aid", CoreData.getAdvertiseId());
            fullCoreJson.put("lat", CoreData.isLimitAdTracking());
            fullCoreJson.put("cnv", CoreData.getCoreNativeVersion());
            fullCoreJson.put("ref", CoreData.getReferrer());
            fullCoreJson.put("did", SystemData.getDeviceId());
            fullCoreJson.put("gpu", SystemData.getGpuType());

            fullCoreJson.put("previous_token", CoreData.getPreviousToken());
            fullCoreJson.put("prev_uid", CoreData.getPreviousUserId());
            fullCoreJson.put("prev_sid", CoreData.getPreviousSessionId());
            fullCoreJson.put("prev_gid", CoreData.getPreviousGameUserId());
            fullCoreJson.put("prev_ab", CoreData.getPreviousAb());
            fullCoreJson.put("prev_abg", CoreData.getPreviousAbGroup());
            fullCoreJson.put("prev_mc", CoreData.getPreviousMediaCampaign());
            fullCoreJson.put("prev_ms", CoreData.getPreviousMediaSource());
            fullCoreJson.put("prev_mt", CoreData.getPreviousTrafficType());
            fullCoreJson.put("prev_reg", CoreData.getPreviousRegistrationTime());
            fullCoreJson.put("prev_log", CoreData.getPreviousLoginTime());

            if (iapJsonString != null) {
                fullCoreJson.put("pd", "iap_data_body");
            }

            if (previousIapJsonString != null) {
                fullCoreJson.put("prev_pd", "prev_pd_data_body");
            }

        } catch (JSONException e) {
            Logger.i("GET FULL CORE JSON = " + e);
            e.printStackTrace();
        }

        String fullCoreJsonString = fullCoreJson.toString();
        if (iapJsonString != null) {
            fullCoreJsonString = fullCoreJsonString.replace("\"iap_data_body\"", iapJsonString);
        }

        if (previousIapJsonString != null) {
            fullCoreJsonString = fullCoreJsonString.replace("\"prev_pd_data_body\"", previousIapJsonString);
        }

        return fullCoreJsonString;
    }

    public static String getFullSystemJsonString() {
        return SystemData.createSystemDataJson().toString();
    }

    private static String GenerateRandomHash() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sends the event text to the Unity object named CoreInteractor, calling its onSessionFinished
     * method.
     */
    private static void NotifySessionFinished(String sessionFinishedEvent) {
        UnityPlayer.UnitySendMessage("CoreInteractor", "onSessionFinished", sessionFinishedEvent);
    }
}
