/*
 * Exposes the native analytics core to Unity as a flat set of static calls. Each call logs through
 * Logger and forwards to CoreData, SystemData, SessionManager, AnalyticsManager, ValidationManager
 * or SystemUtils. Most calls wrap that forwarding in try/catch, log only the exception message,
 * and return a fallback such as 0, false, "", an empty array or null, so the failure stays on this
 * side. Setters write into CoreData or SystemData, and the matching getters read back from the
 * same class. Initialisation and purchase validation finish later and report back through
 * UnityPlayer.UnitySendMessage to a game object whose name the caller passes in.
 */
package com.zenvetix.core;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.SystemData;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.managers.AnalyticsManager;
import com.zenvetix.core.managers.InitialiseManager;
import com.zenvetix.core.managers.MigrationDBManager;
import com.zenvetix.core.managers.SessionManager;
import com.zenvetix.core.managers.ValidationManager;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.SystemUtils;

/**
 * Holds no fields of its own; all state lives in the data and manager classes it calls, so the
 * class is only a routing and logging layer.
 */
public class CoreInteractor {

  /**
   * Hands every setting to InitialiseManager.init and returns no result. Completion is reported
   * only through the callback, which captures unityObjectName as the receiver. Unlike most methods
   * here it has no try/catch, so an exception from init reaches the Unity caller. appId arrives as
   * a short here, while getAppId returns an int.
   */
  public static void initSDK(
          final String unityObjectName,
          final short appId,
          final boolean isAutoSessionManagementEnabled,
          final String pluginVersion,
          final String clientVersion,
          final String gpuType,
          final boolean isGlobalAnalyticsEnabled) {

      // Puts all six settings in one log entry, so a single line shows the configuration this run
      // started with.
      Logger.i("initSDK : appId = " + appId +
              " : isAutoSessionManagementEnabled = " + isAutoSessionManagementEnabled +
              " : pluginVersion = " + pluginVersion +
              " : clientVersion = " + clientVersion +
              " : gpuType = " + gpuType +
              " : isGlobalAnalyticsEnabled = " + isGlobalAnalyticsEnabled);

      InitialiseManager.init(
          appId,
          isAutoSessionManagementEnabled,
          pluginVersion,
          clientVersion,
          gpuType,
          isGlobalAnalyticsEnabled,
          new InitialiseManager.Callback() {
              @Override
              public void onInitFinished() {
                  Logger.i("onInitFinished()");
                  // Cleanup of unsynced events runs before Unity is told, so by the time
                  // onInitFinished arrives that step has already been invoked. The callback has no
                  // try/catch, so an exception from this call would stop the message below from
                  // being sent.
                  MigrationDBManager.removeUnsyncEventsIfNecessary();
                  // The callback has a single path, so "success" is the only argument ever sent to
                  // the onInitFinished handler from here.
                  UnityPlayer.UnitySendMessage(unityObjectName, "onInitFinished", "success");
              }
          });
  }

  /**
   * Writes the static Logger.LOG_ENABLED field directly, with no try/catch around it.
   */
  public static void setLogEnabled(boolean enabled) {
      Logger.LOG_ENABLED = enabled;
  }

  /******************************** SESSION FUNCTIONS **************************************/

  public static void startSession() {
    // Session calls share one pattern: log, call SessionManager, and on any Exception log only its
    // message and return normally, so the Unity side gets no signal that the call failed.
    try {
      Logger.i("startSession");
      SessionManager.startSession();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static void finishSession() {
    try {
      Logger.i("finishSession");
      SessionManager.finishSession();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /**
   * A failure in pauseSession or unpauseSession is swallowed the same way, so a caller that pauses
   * and later unpauses cannot tell whether either step took effect.
   */
  public static void pauseSession() {
    try {
      Logger.i("pauseSession");
      SessionManager.pauseSession();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static void unpauseSession() {
    try {
      Logger.i("unpauseSession");
      SessionManager.unpauseSession();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /**
   * A failure returns false, the same value as a real disabled setting, so callers cannot tell the
   * two apart.
   */
  public static boolean isAutoSessionManagementEnabled(){
    try {
      boolean value = CoreData.isAutoSessionManagementEnabled();
      Logger.i("isAutoSessionManagementEnabled = " + value);
      return value;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return false;
  }

  /**
   * The value goes to CoreData unchanged; no range check is made here, so zero or negative values
   * are passed on as given.
   */
  public static void setInterSessionTime(int interSessionTime){
    try  {
      Logger.i("setInterSessionTime : interSessionTime = " + interSessionTime);
      CoreData.setInterSessionTime(interSessionTime);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /**
   * Saves the event through AnalyticsManager first. It then refreshes the session's last active
   * time only when previousUserId is false, so an event flagged to go with the previous token does
   * not count as activity. Because the save comes first, an exception in createAndSaveEvent also
   * skips the refresh.
   */
  public static void saveEvent(
      String eventType,
      String jsonData,
      boolean previousUserId) {
      try  {
        Logger.i("saveEvent : eventName = " + eventType + " : eventData = " + jsonData +
              " : sendWithPreviousToken = " + previousUserId);
        AnalyticsManager.createAndSaveEvent(eventType, jsonData, previousUserId);
        if (!previousUserId) {
              SessionManager.updateLastActiveTime();
        }
      } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
      }
  }

  /**
   * Forwards n to getEventsFromQueue unchanged. If the queue returns null, result.length throws a
   * NullPointerException, which the catch turns into an empty array. The same happens when the
   * queue itself throws, so this method never returns null.
   */
  public static String[] getNextEvents(int n) {
    try {
      String[] result = AnalyticsManager.getEventsFromQueue(n);
      Logger.i("getNextEvents " + result.length);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return new String[0];
  }

  /**
   * orderNumber is passed through unchanged; a failed delete is only logged and the caller is not
   * told.
   */
  public static void deleteEvent(int orderNumber){
    try {
      Logger.i("deleteEvent : order = " + orderNumber);
      AnalyticsManager.deleteEvent(orderNumber);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /**
   * Calls only AnalyticsManager.deleteAllEvents; this method does not call deleteAllGlobalEvents,
   * which is a separate entry point below.
   */
  public static void deleteAllEvents() {
    try {
      Logger.i("deleteAllEvents");
      AnalyticsManager.deleteAllEvents();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }

  }

  /**
   * Mirrors getNextEvents for the global queue. The same null and exception handling yields an
   * empty array rather than null.
   */
  public static String[] getNextGlobalEvents(int n) {
    try {
      String[] result = AnalyticsManager.getGlobalEventsFromQueue(n);
      Logger.i("getNextGlobalEvents " + result.length);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return new String[0];
  }

  /**
   * The JSON string is handed to AnalyticsManager as is and also written to the log in full.
   */
  public static void setIapJsonString(String jsonString) {
    try {
      Logger.i("setIapJsonString : iapJsonString = " + jsonString);
      AnalyticsManager.setIapJsonString(jsonString);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /**
   * Unlike the plain string getters further down, the three JSON builders return null on failure
   * rather than "", so a caller has to check for null before using the result.
   */
  public static String generateEventJsonString() {
    try {
      Logger.i("generateEventJsonString");
      return AnalyticsManager.generateEventJsonString();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return null;
  }

  /**
   * Same null fallback as generateEventJsonString; the content is built by AnalyticsManager, not
   * read here from CoreData.
   */
  public static String getFullCoreJsonString() {
    try {
      Logger.i("getFullCoreJsonString");
      return AnalyticsManager.getFullCoreJsonString();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return null;
  }

  public static String getFullSystemJsonString() {
    try {
      Logger.i("getFullSystemJsonString");
      return AnalyticsManager.getFullSystemJsonString();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return null;
  }

  /**
   * globalEventNumber is forwarded unchanged; a failed delete is only logged.
   */
  public static void deleteGlobalEvent(int globalEventNumber){
    try {
      Logger.i("deleteGlobalEvent : order = " + globalEventNumber);
      AnalyticsManager.deleteGlobalEvent(globalEventNumber);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static void deleteAllGlobalEvents() {
    try {
      Logger.i("deleteAllGlobalEvents");
      AnalyticsManager.deleteAllGlobalEvents();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }

  }

  /******************************** CORE DATA GETTERS *************************************/

  public static int getAppId() {
    // Returns 0 when CoreData throws; the value comes back as an int even though initSDK takes
    // appId as a short.
    try {
      int result = CoreData.getAppId();
      Logger.i("getAppId : appId = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static String getSessionId() {
      // String getters from here on return "" when CoreData throws. A null that CoreData itself
      // returns is passed straight through, since only the catch path substitutes a value.
      try {
          String result = CoreData.getSessionId();
          Logger.i("getSessionId : sessionId = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getInstallUid() {
      try {
          String result = CoreData.getInstallUid();
          Logger.i("getInstallUid : installUid = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getAdvertisingId() {
      try {
          String result = CoreData.getAdvertiseId();
          Logger.i("getAdvertisingId : advertiseId = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void setGameUserId(String gameUserId) {
    try {
      Logger.i("setGameUserId : gameUserId = " + gameUserId);
      CoreData.setGameUserId(gameUserId);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static String getGameUserId() {
      try {
          String result = CoreData.getGameUserId();
          Logger.i("getGameUserId : gameUserId = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getBundleId() {
      try {
          String result = CoreData.getBundleId();
          Logger.i("getBundleId : bundleId = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static boolean isLimitAdTracking() {
      // A failure returns false, which reads the same as tracking not being limited.
      try {
          boolean isLimitAdTracking = CoreData.isLimitAdTracking();
          Logger.i("isLimitAdTracking = " + isLimitAdTracking);
          return isLimitAdTracking;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return false;
  }

  public static void setLanguage(String language) {
    // The language string is stored unchanged; no format check is made here.
    try {
      Logger.i("setLanguage : language = " + language);
      CoreData.setLanguage(language);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static String getLanguage() {
      try {
          String language = CoreData.getLanguage();
          Logger.i("setLanguage : language = " + language);
          return language;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getPluginVersion() {
      try {
          String result = CoreData.getPluginVersion();
          Logger.i("getPluginVersion : version = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getCoreNativeVersion() {
      try {
          String result = CoreData.getCoreNativeVersion();
          Logger.i("getCoreNativeVersion : version = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getClientVersion() {
      try {
          String result = CoreData.getClientVersion();
          Logger.i("getClientVersion : version = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static String getReferrer() {
      try {
          String result = CoreData.getReferrer();
          Logger.i("getReferrer : referrer = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void setServerId(String id) {
      try {
          Logger.i("setServerId : id = " + id);
          CoreData.setServerId(id);
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
  }

  public static String getServerId() {
      try {
          String result = CoreData.getServerId();
          Logger.i("getServerId : id = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void setInstallTime(int installTime) {
    // installTime is an int and passes to CoreData unchanged.
    try {
      Logger.i("setInstallTime : installTime = " + installTime);
      CoreData.setInstallTime(installTime);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static int getInstallTime() {
      try {
          int installTime = CoreData.getInstallTime();
          Logger.i("getInstallTime : installTime = " + installTime);
          return installTime;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return 0;
  }

  public static void setInstallGeo(String installGeo) {
    try {
      Logger.i("setInstallGeo : installGeo = " + installGeo);
      CoreData.setInstallGeo(installGeo);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static String getInstallGeo() {
      try {
          String installGeo = CoreData.getInstallGeo();
          Logger.i("getInstallGeo : installGeo = " + installGeo);
          return installGeo;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void setAbInfo(int ab, int abGroup) {
    // ab and abGroup are stored by two separate calls under one try. If setAb throws, setAbGroup
    // never runs. If setAbGroup throws, setAb has already been called while the group is not
    // updated by this method.
    try {
      Logger.i("setAbInfo : ab = " + ab + " : abGroup = " + abGroup);
      CoreData.setAb(ab);
      CoreData.setAbGroup(abGroup);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static int getAb() {
      try {
          int result = CoreData.getAb();
          Logger.i("getAb : ab = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return 0;
  }

  public static int getAbGroup() {
      try {
          int result = CoreData.getAbGroup();
          Logger.i("getAbGroup : abGroup = " + result);
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return 0;
  }

  public static void setAccountInfo(
          int registrationTime,
          int loginTime,
          String mediaCampaign,
          String mediaSource,
          String trafficType){
      // Five CoreData setters run in order under one try, so an exception stops the rest. For
      // example, if setMediaCampaign throws, setRegistrationTime and setLoginTime have already
      // run, while setMediaSource and setTrafficType are never called.
      try {
          Logger.i("setAccountInfo : registrationTime = " + registrationTime +
                  " : loginTime = " + loginTime +
                  " : mediaCampaign = " + mediaCampaign +
                  " : mediaSource = " + mediaSource +
                  " : trafficType = " + trafficType);
          CoreData.setRegistrationTime(registrationTime);
          CoreData.setLoginTime(loginTime);
          CoreData.setMediaCampaign(mediaCampaign);
          CoreData.setMediaSource(mediaSource);
          CoreData.setTrafficType(trafficType);

      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
  }

  public static void updateLastActiveTime(){
    // Same SessionManager call that saveEvent makes for current-user events; here it runs without
    // saving an event.
    try {
      Logger.i("updateLastActiveTime");
      SessionManager.updateLastActiveTime();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static void setCurrentToken(String token, long currentUserId) {
    // Token and user id go to CoreData in a single call, so they are set together rather than
    // through two setters.
    try {
      // The token itself is kept out of the log
      Logger.i("setCurrentToken : userId = " + currentUserId);
      CoreData.setCurrentToken(token, currentUserId);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static String getCurrentToken() {
      // Only the fact of the call is logged; the token value is returned but not written out.
      try {
          String result = CoreData.getCurrentToken();
          Logger.i("getCurrentToken");
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void setPreviousToken(String token, long previousUserId) {
    // Like setCurrentToken, only the user id reaches the log.
    try {
      Logger.i("setPreviousToken : userId = " + previousUserId);
      CoreData.setPreviousToken(token, previousUserId);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static String getPreviousToken() {
      try {
          String result = CoreData.getPreviousToken();
          Logger.i("getPreviousToken");
          return result;
      } catch (Exception e) {
          Logger.i("Exception = " + e.getMessage());
      }
      return "";
  }

  public static void savePreviousAccountData() {
    // Only forwards to CoreData; a failure is logged and the caller gets no result either way.
    try {
      Logger.i("savePreviousAccountData");
      CoreData.SavePreviousAccountData();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  public static void clearAccountData() {
    // Same swallow-and-log handling, so the caller cannot tell whether the account data was
    // cleared.
    try {
      Logger.i("clearAccountData");
      CoreData.ClearAccountData();
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

  /******************************** CORE SYSTEM DATA GETTERS *************************************/

  public static String getDeviceId() {
    // Device getters read from SystemData rather than CoreData; string values fall back to "" and
    // numeric values to 0 when SystemData throws.
    try {
      String result = SystemData.getDeviceId();
        Logger.i("getDeviceId : id = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getDeviceModel() {
    try {
      String result = SystemData.getDeviceModel();
        Logger.i("getDeviceModel : model = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getDeviceManufacturer() {
    try {
      String result = SystemData.getDeviceManufacturer();
        Logger.i("getDeviceManufacturer : manufacturer = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getDeviceCategory() {
    try {
      String result = SystemData.getDeviceCategory();
        Logger.i("getDeviceCategory() : category = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getOsVersion() {
    try {
      String result = SystemData.getOsVersion();
        Logger.i("getOsVersion : osVersion = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getOpenGLVersion() {
    try {
      String result = SystemData.getOpenGLVersion();
        Logger.i("getOpenGLVersion : openGLVersion = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getBatteryLevel() {
    // Battery level comes back as a String, so any numeric parsing is left to the caller.
    try {
      String result = SystemData.getBatteryLevel();
        Logger.i("getBatteryLevel : batteryLevel = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getSpaceTotal() {
    // Storage totals are Strings as well; the fallback on failure is "", not "0".
    try {
      String result = SystemData.getSpaceTotal();
        Logger.i("getSpaceTotal : spaceTotal = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getSpaceFree() {
    try {
      String result = SystemData.getSpaceFree();
        Logger.i("getSpaceFree : spaceFree = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static int getScreenWidth() {
    // Returns 0 on failure, which the caller cannot tell from a reported width of 0.
    try {
      int result = SystemData.getScreenWidth();
        Logger.i("getScreenWidth : screenWidth = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static int getScreenHeight() {
    try {
      int result = SystemData.getScreenHeight();
      Logger.i("getScreenHeight : screenHeight = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static String getScreenDpi() {
    try {
      String result = SystemData.getScreenDpi();
        Logger.i("getScreenDpi : screenDpi = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getCpuModel() {
    try {
      String result = SystemData.getCpuModel();
        Logger.i("getCpuModel : cpuModel = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getCpuMake() {
    try {
      String result= SystemData.getCpuMake();
        Logger.i("getCpuMake : cpuMake = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getGpuType() {
    try {
      String result = SystemData.getGpuType();
        Logger.i("getGpuType : gpuType = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static int getDeviceRam() {
    // RAM is returned as an int, with 0 on failure.
    try {
      int result = SystemData.getDeviceRam();
        Logger.i("getDeviceRam : deviceRam = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static int getOsPlatform() {
    try {
      int result = SystemData.getOsPlatform();
        Logger.i("getOsPlatform : osPlatform = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static int getStore() {
    // The store is an int code from SystemData, with 0 on failure.
    try {
      int result = SystemData.getStore();
        Logger.i("getStore : store = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static void setStore (int store) {
    // Unlike the getters, setStore and setPaymentProvider have no try/catch, so an exception from
    // SystemData reaches the caller.
    Logger.i("setStore : store = " + store);
    SystemData.setStore(store);
  }

 public static int getPaymentProvider() {
    try {
      int result = SystemData.getPaymentProvider();
        Logger.i("getPaymentProvider : paymentProvider = " + result);
      return result;
    } catch (Exception e) {
        Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static void setPaymentProvider (int paymentProvider) {
    Logger.i("setPaymentProvider : paymentProvider = " + paymentProvider);
    SystemData.setPaymentProvider(paymentProvider);
  }

  public static String getNetwork() {
    try {
      String result = SystemData.getNetwork();
      Logger.i("getOsPlatform : getNetwork() = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getCarrier() {
    try {
      String result = SystemData.getCarrier();
      Logger.i("getCarrier : carrier = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getOperator() {
    try {
      String result = SystemData.getOperator();
      Logger.i("getOperator : operator = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getMacAddress() {
    try {
      String result = SystemData.getMacAddress();
      Logger.i("getMacAddress : macAddress = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static boolean isWiFi() {
    // A failure returns false, the same as a device reported as not on Wi-Fi.
    try {
      boolean result = SystemData.isWiFi();
      Logger.i("isWiFi = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return false;
  }

  public static int getTimeZone() {
    // Returns 0 on failure, which matches a real result of 0.
    try {
      int result = SystemData.getTimeZone();
      Logger.i("getTimeZone : timeZone = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return 0;
  }

  public static String getLocale() {
    try {
      String result = SystemData.getLocale();
      Logger.i("getLocale = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static String getCountry() {
    try {
      String result = SystemData.getCountry();
      Logger.i("getCountry = " + result);
      return result;
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return "";
  }

  public static boolean isAppInstalled(String packageName) {
    try {
      // The Context is fetched from the LibraryApplication singleton at call time. If getInstance
      // returns null, the NullPointerException from getContext is caught and false is returned.
      Logger.i("isAppInstalled : packageName = " + packageName);
      return SystemUtils.isAppInstalled(LibraryApplication.getInstance().getContext(),
              packageName);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
    return false;
  }

  public static void openInstalledApp(String packageName) {
    try {
      // Uses the same Context lookup as isAppInstalled; a failure to open the app is only logged.
      Logger.i("openInstalledApp : packageName = " + packageName);
      SystemUtils.openInstalledApp(LibraryApplication.getInstance().getContext(),
              packageName);
    } catch (Exception e) {
      Logger.i("Exception = " + e.getMessage());
    }
  }

    /**
     * signedData and signature go to ValidationManager unchanged. The answer arrives later through
     * the listener, which forwards it to unityObjectName under the method name
     * receivePurchaseValidationStatus.
     */
    public static void validatePurchase(
            final String unityObjectName,
            String signedData,
            String signature) {
        try {
            ValidationManager.validatePurchase(
                    signedData,
                    signature,
                    new ValidationManager.ValidatePurchaseListener() {
                        @Override
                        public void onValidatePurchase(
                                String message,
                                ValidationManager.ValidationStatus status) {
                            // The inner try keeps exceptions inside the listener. A null status
                            // makes ordinal() throw before anything is sent, so Unity receives
                            // nothing for that result.
                            try {
                                // The payload is the message, a newline, then the status ordinal,
                                // so the message "ok" with the second declared status gives
                                // "ok\n1". The number follows declaration order, so reordering the
                                // ValidationStatus constants changes what Unity receives.
                                String payload = message + "\n" + status.ordinal();
                                UnityPlayer.UnitySendMessage(
                                        unityObjectName,
                                        "receivePurchaseValidationStatus",
                                        payload);
                                Logger.i("TEST 1 = " + payload);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.i("TEST 2 = " + e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // This outer catch only covers exceptions thrown while validatePurchase is being
            // called; anything raised later inside the listener is handled by the inner catch.
            e.printStackTrace();
            Logger.i("TEST 3 = " + e.getMessage());
        }
    }
}
