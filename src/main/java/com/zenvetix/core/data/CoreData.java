/*
 * Stores identity, device, attribution and account values as key/value entries in LocalDB through
 * static getters and setters, and builds JSON payloads from them. init writes the device-level
 * values first. It then runs an asynchronous advertising-id lookup followed by a referrer lookup,
 * and only after both does it call the caller's callback and log everything. Account-level values
 * have a parallel "previous" set: SavePreviousAccountData copies the current values into it and
 * ClearAccountData resets the current ones, so the copy must run first if the values are to be
 * kept. createCoreDataJson and createCoreDataJsonForPreviousAccount read the stored values back
 * into payload objects keyed by the same short names.
 */
package com.zenvetix.core.data;

import android.content.Context;

import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.managers.InitialiseManager;
import com.zenvetix.core.utils.AdvertiseUtils;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.ReferrerUtils;
import com.zenvetix.core.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreData {

    /**
     * Short names that serve as LocalDB keys for the accessors below and as field names in the
     * JSON built at the end of the class. The prev_ keys are used only for storage, because the
     * previous-account JSON reuses the unprefixed names.
     */
    public interface Keys {
        String APP_ID = "app";
        String IS_AUTO_SESSION_MANAGEMENT_ENABLED = "isAutoSessionManagementEnabled";
        String SESSION_ID = "sid";

        String INSTALL_UID = "iid";
        String ADVERTISE_ID = "aid";
        String GAME_USER_ID = "gid";

        String BUNDLE_ID = "bid";
        String LIMIT_AD_TRACKING = "lat";
        String LANGUAGE = "ln";
        String ORDER = "ord";

        String PLUGIN_VERSION = "pv";
        String CORE_NATIVE_VERSION = "cnv";

        String CLIENT_VERSION = "cv";
        String REFERRER = "ref";
        String INSTALL_GEO = "igeo";

        String INSTALL_TIME_IN_SECONDS = "tsi";
        String AB = "ab";
        String AB_GROUP = "abg";
        String MEDIA_CAMPAIGN = "mc";
        String MEDIA_SOURCE = "ms";
        String REGISTRATION_TIME_IN_SECONDS = "reg";
        String LOGIN_TIME_IN_SECONDS = "log";
        String TRAFFIC_TYPE = "mt";
        String SERVER_ID = "srv";

        String PREV_SESSION_ID = "prev_sid";
        String PREVIOUS_GAME_USER_ID = "prev_gid";
        String PREVIOUS_AB = "prev_ab";
        String PREVIOUS_AB_GROUP = "prev_abg";
        String PREVIOUS_MEDIA_CAMPAIGN = "prev_mc";
        String PREVIOUS_MEDIA_SOURCE = "prev_ms";
        String PREVIOUS_REGISTRATION_TIME_IN_SECONDS = "prev_reg";
        String PREVIOUS_LOGIN_TIME_IN_SECONDS = "prev_log";
        String PREVIOUS_TRAFFIC_TYPE = "prev_mt";

        String IAP_DATA = "pd";
        String PREVIOUS_IAP_DATA = "prev_pd";
    }

    public static String getCoreNativeVersion() {
        return ConstantsDB.CORE_NATIVE_VERSION;
    }

    /**
     * The synchronous writes come first, so the install uid and bundle id are stored before any
     * callback runs. The advertising lookup and the referrer lookup are nested, so they run one
     * after the other. The caller's callback fires only after both have reported success or
     * failure, and a failure in either step still moves the chain on.
     */
    public static void init(short appId, boolean isAutoSessionManagementEnabled, String pluginVersion, String clientVersion, final InitialiseManager.Callback callback) {
        setAppId(appId);
        setAutoSessionManagementEnabled(isAutoSessionManagementEnabled);
        setPluginVersion(pluginVersion);
        setClientVersion(clientVersion);
        generateInstallUidIfNecessary();
        setBundleId();

        updateAdvertiseInfo(new InitialiseManager.Callback() {
            @Override
            public void onInitFinished() {
                updateReferrer(new InitialiseManager.Callback() {
                    @Override
                    public void onInitFinished() {
                        // Logging runs after the caller is notified, so any values the callback
                        // itself writes appear in the log.
                        callback.onInitFinished();
                        logCoreData();
                    }
                });
            }
        });
    }

    /**
     * Reads every value back from LocalDB; the getLanguage call can store "en" as a side effect of
     * logging.
     */
    private static void logCoreData() {
        Logger.i("getAppId() = " + getAppId());
        Logger.i("isAutoSessionManagementEnabled() = " + isAutoSessionManagementEnabled());
        Logger.i("getSessionId() = " + getSessionId());
        Logger.i("getInstallUid() = " + getInstallUid());
        Logger.i("getAdvertiseId() = " + getAdvertiseId());
        Logger.i("getGameUserId() = " + getGameUserId());
        Logger.i("getBundleId() = " + getBundleId());
        Logger.i("isLimitAdTracking() = " + isLimitAdTracking());
        Logger.i("getLanguage() = " + getLanguage());
        Logger.i("getOrder() = " + getOrder());

        Logger.i("getPluginVersion() = " + getPluginVersion());
        Logger.i("getCoreNativeVersion() = " + getCoreNativeVersion());
        Logger.i("getClientVersion() = " + getClientVersion());
        Logger.i("getReferrer() = " + getReferrer());

        Logger.i("getAb() = " + getAb());
        Logger.i("getAbGroup() = " + getAbGroup());
        Logger.i("getCurrentToken()  = " + getCurrentToken());
        Logger.i("getCurrentUserId()  = " + getCurrentUserId());
        Logger.i("getSessionToken()  = " + getSessionToken());
        Logger.i("getSessionUserId()  = " + getSessionUserId());
        Logger.i("getLastActiveTime()  = " + getLastActiveTime());
    }

    /**
     * Stored as an int; init passes a short, which widens without loss.
     */
    public static void setAppId(int appId) {
        LocalDB.putInt(Keys.APP_ID, appId);
    }

    public static int getAppId() {
        return LocalDB.getInt(Keys.APP_ID);
    }

    private static void setAutoSessionManagementEnabled(boolean isAutoSessionManagementEnabled) {
        LocalDB.putBoolean(Keys.IS_AUTO_SESSION_MANAGEMENT_ENABLED, isAutoSessionManagementEnabled);
    }

    public static boolean isAutoSessionManagementEnabled() {
        return LocalDB.getBoolean(Keys.IS_AUTO_SESSION_MANAGEMENT_ENABLED);
    }

    public static void setSessionId(String sessionId) {
        LocalDB.putString(Keys.SESSION_ID, sessionId);
    }

    public static String getSessionId() {
        return LocalDB.getString(Keys.SESSION_ID);
    }

    /**
     * Replaces the session id on every call, unlike the install uid, which is kept once set.
     */
    public static void generateSessionId() {
        String sessionId = SystemUtils.generateRandomUid();
        setSessionId(sessionId);
    }

    private static void setInstallUid(String installUid) {
        LocalDB.putString(Keys.INSTALL_UID, installUid);
    }

    public static String getInstallUid() {
        return LocalDB.getString(Keys.INSTALL_UID);
    }

    /**
     * Called from init. Only a null result from getInstallUid produces a new random uid, so an
     * existing id survives across launches.
     */
    public static void generateInstallUidIfNecessary() {
        if (getInstallUid() == null) {
            String installUid = SystemUtils.generateRandomUid();
            setInstallUid(installUid);
        }
    }

    /**
     * Both outcomes end by invoking the callback. On failure, the advertising id and
     * limit-ad-tracking flag keep whatever LocalDB already held.
     */
    private static void updateAdvertiseInfo(final InitialiseManager.Callback callback) {

        AdvertiseUtils.Callback advertiseCallback = new AdvertiseUtils.Callback() {

            @Override
            public void onSuccess(String adId, boolean isLimitAdTracking) {
                // Both values are stored before the chain continues, so the referrer step and the
                // caller's callback can read them.
                setAdvertiseId(adId);
                setLimitAdTracking(isLimitAdTracking);
                callback.onInitFinished();
            }

            @Override
            public void onFailure(String error) {
                Logger.i("Fail getting advertise id = " + error);
                callback.onInitFinished();
            }
        };

        // init relies on the LibraryApplication singleton providing a context here and in
        // setBundleId and updateReferrer.
        Context context = LibraryApplication.getInstance().getContext();
        AdvertiseUtils.getAdvertiseInfo(context, advertiseCallback);
    }

    private static void setAdvertiseId(String advertiseId) {
        LocalDB.putString(Keys.ADVERTISE_ID, advertiseId);
    }

    public static String getAdvertiseId() {
        return LocalDB.getString(Keys.ADVERTISE_ID);
    }

    public static void setGameUserId(String gameUserId) {
        LocalDB.putString(Keys.GAME_USER_ID, gameUserId);
    }

    public static String getGameUserId() {
        return LocalDB.getString(Keys.GAME_USER_ID);
    }

    /**
     * Runs on every init, so the stored bundle id is the package name of the running app's
     * context.
     */
    private static void setBundleId() {
        String bundleId = SystemUtils.getPackageName(LibraryApplication.getInstance().getContext());
        LocalDB.putString(Keys.BUNDLE_ID, bundleId);
    }

    public static String getBundleId() {
        return LocalDB.getString(Keys.BUNDLE_ID);
    }

    private static void setLimitAdTracking(boolean isLimitAdTracking) {
        LocalDB.putBoolean(Keys.LIMIT_AD_TRACKING, isLimitAdTracking);
    }

    public static boolean isLimitAdTracking() {
        return LocalDB.getBoolean(Keys.LIMIT_AD_TRACKING);
    }

    public static void setLanguage(String language) {
        LocalDB.putString(Keys.LANGUAGE, language);
    }

    /**
     * If the stored value is LocalDB.DEFAULT_STRING_VALUE (compared by reference with ==), the
     * method falls back to "en" and writes that back. As a result, a plain read can also perform a
     * write.
     */
    public static String getLanguage() {
        String language = LocalDB.getString(Keys.LANGUAGE);
        if (language == LocalDB.DEFAULT_STRING_VALUE) {
            language = "en";
            setLanguage(language);
        }
        return language;
    }

    private static void setOrder(int order) {
        LocalDB.putInt(Keys.ORDER, order);
    }

    public static int getOrder() {
        return LocalDB.getInt(Keys.ORDER);
    }

    /**
     * Advances the persisted counter and returns the new value. A stored value of zero or less
     * restarts at 1, and so does Integer.MAX_VALUE, so the increment never overflows: 0 gives 1,
     * 41 gives 42 and 2147483647 gives 1. The value is stored before it is returned, so
     * back-to-back calls return consecutive numbers.
     */
    public static int generateNextOrder() {
        int order = LocalDB.getInt(Keys.ORDER);
        if (order <= 0 || order == Integer.MAX_VALUE) {
            order = 1;
        } else {
            ++order;
        }
        setOrder(order);
        return order;
    }

    public static void setPluginVersion(String pluginVersion) {
        LocalDB.putString(Keys.PLUGIN_VERSION, pluginVersion);
    }

    public static String getPluginVersion() {
        return LocalDB.getString(Keys.PLUGIN_VERSION);
    }

    public static void setClientVersion(String clientVersion) {
        LocalDB.putString(Keys.CLIENT_VERSION, clientVersion);
    }

    public static String getClientVersion() {
        return LocalDB.getString(Keys.CLIENT_VERSION);
    }

    /**
     * Public, so it can also be called outside init. On failure nothing is written, and the
     * previously stored referrer stays in place.
     */
    public static void updateReferrer(final InitialiseManager.Callback callback) {
        Context context = LibraryApplication.getInstance().getContext();
        ReferrerUtils.Callback referrerCallback = new ReferrerUtils.Callback() {
            @Override
            public void onSuccess(String referrer) {
                if (referrer.startsWith("utm_source=")) { // utm_source referrers are discarded
                    // Stored as an empty string, which overwrites any earlier referrer rather than
                    // leaving it in place.
                    referrer = "";
                }
                Logger.i("Referrer has been updated successfully = " + referrer);
                setReferrer(referrer);
                callback.onInitFinished();
            }

            @Override
            public void onFailure(String error) {
                Logger.i("Fail getting referrer = " + error);
                callback.onInitFinished();
            }
        };

        ReferrerUtils.getReferrer(context, referrerCallback);
    }

    public static void setReferrer(String referrer) {
        LocalDB.putString(Keys.REFERRER, referrer);
    }

    public static String getReferrer() {
        return LocalDB.getString(Keys.REFERRER);
    }

    public static void setServerId(String serverId) {
        LocalDB.putString(Keys.SERVER_ID, serverId);
    }

    public static String getServerId() {
        return LocalDB.getString(Keys.SERVER_ID);
    }

    public static void setAb(int ab) {
        LocalDB.putInt(Keys.AB, ab);
    }

    public static int getAb() {
        return LocalDB.getInt(Keys.AB);
    }

    public static void setAbGroup(int abGroup) {
        LocalDB.putInt(Keys.AB_GROUP, abGroup);
    }

    public static int getAbGroup() {
        return LocalDB.getInt(Keys.AB_GROUP);
    }

    public static void setMediaCampaign(String mediaCampaign) {
        LocalDB.putString(Keys.MEDIA_CAMPAIGN, mediaCampaign);
    }

    public static String getMediaCampaign() {
        return LocalDB.getString(Keys.MEDIA_CAMPAIGN);
    }

    public static void setMediaSource(String mediaSource) {
        LocalDB.putString(Keys.MEDIA_SOURCE, mediaSource);
    }

    public static String getMediaSource() {
        return LocalDB.getString(Keys.MEDIA_SOURCE);
    }

    public static void setTrafficType(String trafficType) {
        LocalDB.putString(Keys.TRAFFIC_TYPE, trafficType);
    }

    public static String getTrafficType() {
        return LocalDB.getString(Keys.TRAFFIC_TYPE);
    }

    public static void setRegistrationTime(int seconds) {
        LocalDB.putInt(Keys.REGISTRATION_TIME_IN_SECONDS, seconds);
    }

    public static int getRegistrationTime() {
        return LocalDB.getInt(Keys.REGISTRATION_TIME_IN_SECONDS);
    }

    public static void setLoginTime(int seconds) {
        LocalDB.putInt(Keys.LOGIN_TIME_IN_SECONDS, seconds);
    }

    public static int getLoginTime() {
        return LocalDB.getInt(Keys.LOGIN_TIME_IN_SECONDS);
    }

    /**
     * These token keys sit outside Keys and never appear in the JSON payloads. setCurrentToken
     * writes the token and uid together in one call.
     */
    public static final String CURRENT_TOKEN = "current_token";
    public static final String CURRENT_UID = "current_uid";

    public static void setCurrentToken(String token, long uid) {
        LocalDB.putString(CURRENT_TOKEN, token);
        LocalDB.putLong(CURRENT_UID, uid);
    }

    public static String getCurrentToken() {
        return LocalDB.getString(CURRENT_TOKEN);
    }

    public static long getCurrentUserId() {
        return LocalDB.getLong(CURRENT_UID);
    }

    /**
     * Storage keys for session timing values; none of them appear in the JSON payloads built
     * below.
     */
    public static final String START_SESSION = "Start";

    public static void setStartSessionTime(long time) {
        LocalDB.putLong(START_SESSION, time);
    }

    public static long getStartSessionTime() {
        return LocalDB.getLong(START_SESSION);
    }

    public static final String FINISH_SESSION = "finishSessionTime";

    public static void setFinishSessionTime(long time) {
        LocalDB.putLong(FINISH_SESSION, time);
    }

    public static long getFinishSessionTime() {
        return LocalDB.getLong(FINISH_SESSION);
    }


    public static final String LAST_ACTIVE_TIME = "lastActiveTime";

    /**
     * Each write is logged with the new value.
     */
    public static void setLastActiveTime(long time) {
        Logger.i("setLastActiveTime = " + time);
        LocalDB.putLong(LAST_ACTIVE_TIME, time);
    }

    public static long getLastActiveTime() {
        return LocalDB.getLong(LAST_ACTIVE_TIME);
    }

    public static final String INTER_SESSION = "interSessionTime";

    public static void setInterSessionTime(int time) {
        LocalDB.putInt(INTER_SESSION, time);
    }

    public static int getInterSessionTime() {
        return LocalDB.getInt(INTER_SESSION);
    }

    public static final String SESSION_TOKEN = "session_token";
    public static final String SESSION_UID = "session_uid";

    /**
     * Same token-and-uid pairing as setCurrentToken, but under separate keys, so the session pair
     * and the current pair can differ.
     */
    public static void setSessionToken(String token, long uid) {
        LocalDB.putString(SESSION_TOKEN, token);
        LocalDB.putLong(SESSION_UID, uid);
    }

    public static String getSessionToken() {
        return LocalDB.getString(SESSION_TOKEN);
    }

    public static long getSessionUserId() {
        return LocalDB.getLong(SESSION_UID);
    }

    public static final String PREVIOUS_TOKEN = "previous_token";
    public static final String PREVIOUS_UID = "prev_uid";

    public static void setPreviousToken(String token, long uid) {
        LocalDB.putString(PREVIOUS_TOKEN, token);
        LocalDB.putLong(PREVIOUS_UID, uid);
    }

    public static String getPreviousToken() {
        return LocalDB.getString(PREVIOUS_TOKEN);
    }

    public static long getPreviousUserId() {
        return LocalDB.getLong(PREVIOUS_UID);
    }

    /**
     * Copies every current account value, including the current token pair and IAP data, into its
     * previous counterpart. Must run before ClearAccountData, which would otherwise wipe the
     * values copied here. Calling it again overwrites the earlier copy.
     */
    public static void SavePreviousAccountData() {
        setPreviousToken(getCurrentToken(), getCurrentUserId());

        setPreviousSessionId(getSessionId());
        setPreviousGameUserId(getGameUserId());
        setPreviousAb(getAb());
        setPreviousAbGroup(getAbGroup());
        setPreviousMediaCampaign(getMediaCampaign());
        setPreviousMediaSource(getMediaSource());
        setPreviousTrafficType(getTrafficType());
        setPreviousRegistrationTime(getRegistrationTime());
        setPreviousLoginTime(getLoginTime());

        setPreviousIapData(getIapData());
    }

    /**
     * Resets account values to null or 0; the session id, tokens and IAP data are left untouched.
     * Zeroing ab and abg makes createCoreDataJson omit both keys.
     */
    public static void ClearAccountData() {
        setGameUserId(null);
        setAb(0);
        setAbGroup(0);
        setMediaCampaign(null);
        setMediaSource(null);
        setTrafficType(null);
        setRegistrationTime(0);
        setLoginTime(0);
    }

    public static void setPreviousSessionId(String sessionId) {
        LocalDB.putString(Keys.PREV_SESSION_ID, sessionId);
    }

    public static String getPreviousSessionId() {
        return LocalDB.getString(Keys.PREV_SESSION_ID);
    }

    public static void setPreviousGameUserId(String gameUserId) {
        LocalDB.putString(Keys.PREVIOUS_GAME_USER_ID, gameUserId);
    }

    public static String getPreviousGameUserId() {
        return LocalDB.getString(Keys.PREVIOUS_GAME_USER_ID);
    }

    public static void setPreviousAb(int ab) {
        LocalDB.putInt(Keys.PREVIOUS_AB, ab);
    }

    public static int getPreviousAb() {
        return LocalDB.getInt(Keys.PREVIOUS_AB);
    }

    public static void setPreviousAbGroup(int abGroup) {
        LocalDB.putInt(Keys.PREVIOUS_AB_GROUP, abGroup);
    }

    public static int getPreviousAbGroup() {
        return LocalDB.getInt(Keys.PREVIOUS_AB_GROUP);
    }

    public static void setPreviousMediaCampaign(String mediaCampaign) {
        LocalDB.putString(Keys.PREVIOUS_MEDIA_CAMPAIGN, mediaCampaign);
    }

    public static String getPreviousMediaCampaign() {
        return LocalDB.getString(Keys.PREVIOUS_MEDIA_CAMPAIGN);
    }

    public static void setPreviousMediaSource(String mediaSource) {
        LocalDB.putString(Keys.PREVIOUS_MEDIA_SOURCE, mediaSource);
    }

    public static String getPreviousMediaSource() {
        return LocalDB.getString(Keys.PREVIOUS_MEDIA_SOURCE);
    }

    public static void setPreviousTrafficType(String trafficType) {
        LocalDB.putString(Keys.PREVIOUS_TRAFFIC_TYPE, trafficType);
    }

    public static String getPreviousTrafficType() {
        return LocalDB.getString(Keys.PREVIOUS_TRAFFIC_TYPE);
    }

    public static void setPreviousRegistrationTime(int seconds) {
        LocalDB.putInt(Keys.PREVIOUS_REGISTRATION_TIME_IN_SECONDS, seconds);
    }

    public static int getPreviousRegistrationTime() {
        return LocalDB.getInt(Keys.PREVIOUS_REGISTRATION_TIME_IN_SECONDS);
    }

    public static void setPreviousLoginTime(int seconds) {
        LocalDB.putInt(Keys.PREVIOUS_LOGIN_TIME_IN_SECONDS, seconds);
    }

    public static int getPreviousLoginTime() {
        return LocalDB.getInt(Keys.PREVIOUS_LOGIN_TIME_IN_SECONDS);
    }

    public static void setInstallTime(int seconds) {
        LocalDB.putInt(Keys.INSTALL_TIME_IN_SECONDS, seconds);
    }

    public static int getInstallTime() {
        return LocalDB.getInt(Keys.INSTALL_TIME_IN_SECONDS);
    }

    public static void setInstallGeo(String geo) {
        LocalDB.putString(Keys.INSTALL_GEO, geo);
    }

    public static String getInstallGeo() {
        return LocalDB.getString(Keys.INSTALL_GEO);
    }

    public static void setIapData(String iapData) {
        LocalDB.putString(Keys.IAP_DATA, iapData);
    }

    public static String getIapData() {
        return LocalDB.getString(Keys.IAP_DATA);
    }

    public static void setPreviousIapData(String iapData) {
        LocalDB.putString(Keys.PREVIOUS_IAP_DATA, iapData);
    }

    public static String getPreviousIapData() {
        return LocalDB.getString(Keys.PREVIOUS_IAP_DATA);
    }

    /**
     * Builds the payload from current values, read at call time. The order comes from the argument
     * rather than the stored counter, so a caller can pass the result of generateNextOrder(). A
     * JSONException is logged, and the object is returned holding whatever keys were added before
     * it.
     */
    public static JSONObject createCoreDataJson(int order) {
        JSONObject coreDataJson = new JSONObject();
        try {
            coreDataJson.put(Keys.APP_ID, getAppId());
            coreDataJson.put(Keys.SESSION_ID, getSessionId());
            coreDataJson.put(Keys.INSTALL_UID, getInstallUid());
            coreDataJson.put(Keys.ADVERTISE_ID, getAdvertiseId());
            coreDataJson.put(Keys.GAME_USER_ID, getGameUserId());
            coreDataJson.put(Keys.BUNDLE_ID, getBundleId());
            coreDataJson.put(Keys.LIMIT_AD_TRACKING, isLimitAdTracking());
            coreDataJson.put(Keys.LANGUAGE, getLanguage());
            coreDataJson.put(Keys.ORDER, order);

            coreDataJson.put(Keys.PLUGIN_VERSION, getPluginVersion());
            coreDataJson.put(Keys.CORE_NATIVE_VERSION, getCoreNativeVersion());
            coreDataJson.put(Keys.CLIENT_VERSION, getClientVersion());
            coreDataJson.put(Keys.REFERRER, getReferrer());

            coreDataJson.put(Keys.SERVER_ID, getServerId());

            coreDataJson.put(Keys.INSTALL_GEO, getInstallGeo());
            coreDataJson.put(Keys.INSTALL_TIME_IN_SECONDS, getInstallTime());
            coreDataJson.put(Keys.MEDIA_CAMPAIGN, getMediaCampaign());
            coreDataJson.put(Keys.MEDIA_SOURCE, getMediaSource());
            coreDataJson.put(Keys.TRAFFIC_TYPE, getTrafficType());
            coreDataJson.put(Keys.REGISTRATION_TIME_IN_SECONDS, getRegistrationTime());
            coreDataJson.put(Keys.LOGIN_TIME_IN_SECONDS, getLoginTime());

            // ab and abg are added as a pair and only when both are non-zero; for example, ab=3
            // with abg=0 adds neither key.
            if (getAb() != 0 && getAbGroup() != 0) {
                coreDataJson.put(Keys.AB, getAb());
                coreDataJson.put(Keys.AB_GROUP, getAbGroup());
            }
        } catch (JSONException e) {
            Logger.i("Exception when creating coreDataJson = " + e);
            e.printStackTrace();
        }

        return coreDataJson;
    }

    /**
     * Same key layout as createCoreDataJson, but the session id, game user id, media, traffic
     * type, registration, login and ab values come from the previous set saved by
     * SavePreviousAccountData. The app, install, advertising, bundle, language, version, referrer,
     * server and geo values are still the current ones.
     */
    public static JSONObject createCoreDataJsonForPreviousAccount(int order) {
        JSONObject coreDataJson = new JSONObject();
        try {
            coreDataJson.put(Keys.APP_ID, getAppId());
            coreDataJson.put(Keys.SESSION_ID, getPreviousSessionId());
            coreDataJson.put(Keys.INSTALL_UID, getInstallUid());
            coreDataJson.put(Keys.ADVERTISE_ID, getAdvertiseId());
            coreDataJson.put(Keys.GAME_USER_ID, getPreviousGameUserId());
            coreDataJson.put(Keys.BUNDLE_ID, getBundleId());
            coreDataJson.put(Keys.LIMIT_AD_TRACKING, isLimitAdTracking());
            coreDataJson.put(Keys.LANGUAGE, getLanguage());
            coreDataJson.put(Keys.ORDER, order);

            coreDataJson.put(Keys.PLUGIN_VERSION, getPluginVersion());
            coreDataJson.put(Keys.CORE_NATIVE_VERSION, getCoreNativeVersion());
            coreDataJson.put(Keys.CLIENT_VERSION, getClientVersion());
            coreDataJson.put(Keys.REFERRER, getReferrer());

            coreDataJson.put(Keys.SERVER_ID, getServerId());

            coreDataJson.put(Keys.INSTALL_GEO, getInstallGeo());
            coreDataJson.put(Keys.INSTALL_TIME_IN_SECONDS, getInstallTime());
            coreDataJson.put(Keys.MEDIA_CAMPAIGN, getPreviousMediaCampaign());
            coreDataJson.put(Keys.MEDIA_SOURCE, getPreviousMediaSource());
            coreDataJson.put(Keys.TRAFFIC_TYPE, getPreviousTrafficType());
            coreDataJson.put(Keys.REGISTRATION_TIME_IN_SECONDS, getPreviousRegistrationTime());
            coreDataJson.put(Keys.LOGIN_TIME_IN_SECONDS, getPreviousLoginTime());

            // Applies the same both-non-zero rule to the previous ab values.
            if (getPreviousAb() != 0 && getPreviousAbGroup() != 0) {
                coreDataJson.put(Keys.AB, getPreviousAb());
                coreDataJson.put(Keys.AB_GROUP, getPreviousAbGroup());
            }
        } catch (JSONException e) {
            Logger.i("Exception when creating coreDataJson = " + e);
            e.printStackTrace();
        }

        return coreDataJson;
    }

}
