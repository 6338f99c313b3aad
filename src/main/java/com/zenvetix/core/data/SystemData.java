/*
 * Gathers device, OS, screen, hardware, network and locale details and assembles them into one
 * JSON object whose keys come from ConstantsDB. Most device values are read once through
 * SystemUtils, stored in LocalDB and served from there afterwards; volatile ones such as battery,
 * storage and network are read fresh on every call. init() must run first: it stores the GPU type,
 * logs a snapshot of the values and computes a checksum over the APK's entry list.
 * createSystemDataJson() then calls every getter, so its output includes that cached checksum and
 * the stored GPU type.
 */
package com.zenvetix.core.data;

import android.os.Build;

import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.utils.LocalUtils;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.NetworkUtils;
import com.zenvetix.core.utils.SystemUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemData {
    /**
     * Checksum of the APK entry list, set only by init(); it stays 0 until init() has run and also
     * stays 0 if hashing failed.
     */
    private static long hash;

    /**
     * The GPU type is stored before logSystemData() so the log line for getGpuType() shows the new
     * value. The hash is computed last, after every cacheable value has been filled in by the
     * logging pass.
     */
    public static void init(String gpuType) {
        setGpuType(gpuType);
        logSystemData();
        hash = calculateHash();
    }

    public static long getHash() {
        return hash;
    }

    /**
     * Builds a CRC32 over every entry of the app's own package file, read as a JAR. Each entry
     * contributes its UTF-8 name followed by its uncompressed size as 8 bytes. The result depends
     * on the order entries() returns, so a reordered archive with the same content gives a
     * different value.
     */
    private static long calculateHash() {
        long crcValue = 0;
        String apkPath =  LibraryApplication.getInstance().getContext().getPackageCodePath();

        // Try-with-resources closes the JarFile even if reading an entry throws.
        try (JarFile file = new JarFile(apkPath)) {
            Enumeration<JarEntry> entries = file.entries();

            CRC32 crc = new CRC32();

            while(entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();

                crc.update(entry.getName().getBytes("UTF-8"));

                // ZipEntry.getSize() is -1 when the size is unknown. The arithmetic right shift
                // keeps -1 as -1, so such an entry adds eight 0xFF bytes.
                long entrySize = entry.getSize();
                byte[] entrySizeBytes = new byte[8];

                // Writes the size big-endian, filling from the last byte backwards. For example,
                // 258 (0x102) becomes 00 00 00 00 00 00 01 02.
                for ( int f = 7; f >= 0; f-- ) {
                    entrySizeBytes[f] = (byte)( entrySize & 0xFF);
                    entrySize >>=8;
                }

                crc.update(entrySizeBytes);
            }

            crcValue = crc.getValue();
            Logger.i("hash = " + crcValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return crcValue;
    }

    /**
     * Logs the getters in turn and fills the LocalDB cache for the cacheable ones as a side
     * effect. Store, payment provider and time zone are not logged here, but they are added to the
     * JSON.
     */
    private static void logSystemData() {

        Logger.i("getDeviceId() = " + getDeviceId());
        Logger.i("getDeviceModel() = " +getDeviceModel());
        Logger.i("getDeviceManufacturer() = " + getDeviceManufacturer());
        Logger.i("getDeviceCategory() = " + getDeviceCategory());
        Logger.i("getOsVersion() = " + getOsVersion());
        Logger.i("getOpenGLVersion() = " + getOpenGLVersion());
        Logger.i("getBatteryLevel() = " + getBatteryLevel());
        Logger.i("getSpaceTotal() = " + getSpaceTotal());
        Logger.i("getSpaceFree() = " + getSpaceFree());
        Logger.i("getScreenWidth() = " + getScreenWidth());
        Logger.i("getScreenHeight() = " + getScreenHeight());
        Logger.i("getScreenDpi() = " + getScreenDpi());
        Logger.i("getCpuModel() = " + getCpuModel());
        Logger.i("getCpuMake() = " + getCpuMake());
        Logger.i("getGpuType() = " + getGpuType());
        Logger.i("getDeviceRam() = " + getDeviceRam());
        Logger.i("getOsPlatform() = " + getOsPlatform());
        Logger.i("getNetwork() = " + getNetwork());
        Logger.i("getCarrier() = " + getCarrier());
        Logger.i("getOperator() = " + getOperator());
        Logger.i("getMacAddress() = " + getMacAddress());
        Logger.i("isWiFi() = " + isWiFi());
        Logger.i("getLocale() = " + getLocale());
        Logger.i("getCountry() = " + getCountry());
    }

    /**
     * Read-through cache: a null from LocalDB means not yet stored, so the value is computed once
     * via SystemUtils and persisted. Later calls, including after restarts if LocalDB persists,
     * return the stored string. If SystemUtils itself yields null, it is queried again on every
     * call.
     */
    public static String getDeviceId() {
        String deviceId = LocalDB.getString(ConstantsDB.DEVICE_ID);
        if (deviceId == null) {
            deviceId = SystemUtils.getDeviceId(LibraryApplication.getInstance().getContext());
            LocalDB.putString(ConstantsDB.DEVICE_ID, deviceId);
        }

        return deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceCategory() {
        String deviceCategory = LocalDB.getString(ConstantsDB.DEVICE_CATEGORY);
        if (deviceCategory == null) {
            deviceCategory = SystemUtils.getDeviceCategory(LibraryApplication.getInstance().getContext());
            LocalDB.putString(ConstantsDB.DEVICE_CATEGORY, deviceCategory);
        }

        return deviceCategory;
    }

    public static int getOsPlatform() {
        return ConstantsDB.PLATFORM_ANDROID;
    }

    public static String getOpenGLVersion() {
        String openGlVersion = LocalDB.getString(ConstantsDB.OPENGL_VERSION);
        if (openGlVersion == null) {
            openGlVersion = SystemUtils.getOpenGLVersion(LibraryApplication.getInstance().getContext());
            LocalDB.putString(ConstantsDB.OPENGL_VERSION, openGlVersion);
        }

        return openGlVersion;
    }

    /**
     * Battery, storage, network and Wi-Fi values are not cached, because they change while the app
     * runs; each call queries the system again.
     */
    public static String getBatteryLevel() {
        return SystemUtils.getBatteryPercentage(LibraryApplication.getInstance().getContext());
    }


    public static String getSpaceTotal() {
        return SystemUtils.getTotalInternalMemorySize();
    }


    public static String getSpaceFree() {
        return SystemUtils.getAvailableInternalMemorySize();
    }


    /**
     * For int values, 0 marks "not stored", so a genuine reading of 0 would be re-queried and
     * rewritten on every call.
     */
    public static int getScreenWidth() {
        int screenWidth = LocalDB.getInt(ConstantsDB.SCREEN_WIDTH);
        if (screenWidth == 0) {
            screenWidth = SystemUtils.getScreenWidth(LibraryApplication.getInstance().getContext());
            LocalDB.putInt(ConstantsDB.SCREEN_WIDTH, screenWidth);
        }

        return screenWidth;
    }


    public static int getScreenHeight() {
        int screenHeight = LocalDB.getInt(ConstantsDB.SCREEN_HEIGHT);
        if (screenHeight == 0) {
            screenHeight = SystemUtils.getScreenHeight(LibraryApplication.getInstance().getContext());
            LocalDB.putInt(ConstantsDB.SCREEN_HEIGHT, screenHeight);
        }

        return screenHeight;
    }


    public static String getScreenDpi() {
        String screenDpi = LocalDB.getString(ConstantsDB.SCREEN_DPI);
        if (screenDpi == null) {
            screenDpi = SystemUtils.getScreenDensity(LibraryApplication.getInstance().getContext());
            LocalDB.putString(ConstantsDB.SCREEN_DPI, screenDpi);
        }

        return screenDpi;
    }


    public static String getCpuModel() {
        String cpuModel = LocalDB.getString(ConstantsDB.CPU_MODEL);
        if (cpuModel == null) {
            cpuModel = SystemUtils.getCPUModel();
            LocalDB.putString(ConstantsDB.CPU_MODEL, cpuModel);
        }

        return cpuModel;
    }


    public static String getCpuMake() {
        String cpuMake = LocalDB.getString(ConstantsDB.CPU_MAKE);
        if (cpuMake == null) {
            cpuMake = SystemUtils.getCPUMake();
            LocalDB.putString(ConstantsDB.CPU_MAKE, cpuMake);
        }

        return cpuMake;
    }

    /**
     * The only writer of GPU_TYPE in this class; getGpuType() returns whatever was last stored
     * here, with no fallback.
     */
    public static void setGpuType(String gpuType) {
        LocalDB.putString(ConstantsDB.GPU_TYPE, gpuType);
    }


    public static String getGpuType() {
        return LocalDB.getString(ConstantsDB.GPU_TYPE);
    }


    public static int getDeviceRam() {
        int ram = LocalDB.getInt(ConstantsDB.DEVICE_RAM);
        if (ram == 0) {
            ram = SystemUtils.getRamSize(LibraryApplication.getInstance().getContext());
            LocalDB.putInt(ConstantsDB.DEVICE_RAM, ram);
        }

        return ram;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * An unset store (0) is replaced with STORE_GOOGLE_PLAY and persisted. getPaymentProvider()
     * below applies the same rule with PAYMENT_PROVIDER_GOOGLE_PLAY.
     */
    public static int getStore() {
        int store = LocalDB.getInt(ConstantsDB.STORE);
        if (store == 0) {
            store = ConstantsDB.STORE_GOOGLE_PLAY;
            setStore(store);
        }

        return store;
    }

    public static void setStore(int store) {
        LocalDB.putInt(ConstantsDB.STORE, store);
    }

    public static int getPaymentProvider() {
        int paymentProvider = LocalDB.getInt(ConstantsDB.PAYMENT_PROVIDER);
        if (paymentProvider == 0) {
            paymentProvider = ConstantsDB.PAYMENT_PROVIDER_GOOGLE_PLAY;
            setPaymentProvider(paymentProvider);
        }

        return paymentProvider;
    }

    public static void setPaymentProvider(int paymentProvider) {
        LocalDB.putInt(ConstantsDB.PAYMENT_PROVIDER, paymentProvider);
    }

    public static String getNetwork() {
        return NetworkUtils.getActiveNetworkType(LibraryApplication.getInstance().getContext());
    }

    public static String getCarrier() {
        return NetworkUtils.getCurrentCarrier(LibraryApplication.getInstance().getContext());
    }

    public static String getOperator() {
        return NetworkUtils.getCurrentOperator(LibraryApplication.getInstance().getContext());
    }

    public static String getMacAddress() {
        return NetworkUtils.getMacAddress();
    }


    public static boolean isWiFi() {
        return NetworkUtils.isConnectedWifi(LibraryApplication.getInstance().getContext());
    }


    /**
     * Date.getTimezoneOffset() gives UTC minus local time in minutes, so negating it yields
     * minutes east of UTC. For UTC+3 the offset is -180, and this returns 180.
     */
    public static int getTimeZone() {
        Date date = new Date();
        return -date.getTimezoneOffset();
    }

    public static String getLocale() {
        return LocalUtils.getLocale().toString();
    }

    public static String getCountry() {
        return LocalUtils.getCountry(LibraryApplication.getInstance().getContext());
    }

    /**
     * One getter call per key, so uncached values are read at the moment of building. If a put
     * throws JSONException, the keys already added remain, and the partly filled object is still
     * returned. With org.json, putting a null value leaves that key absent rather than storing
     * null. Locale and country are logged by logSystemData() but not included here.
     */
    public static JSONObject createSystemDataJson() {
        JSONObject systemDataJson = new JSONObject();

        try {
            systemDataJson.put(ConstantsDB.DEVICE_ID, getDeviceId());
            systemDataJson.put(ConstantsDB.DEVICE_MODEL, getDeviceModel());
            systemDataJson.put(ConstantsDB.DEVICE_MANUFACTURER, getDeviceManufacturer());
            systemDataJson.put(ConstantsDB.DEVICE_CATEGORY, getDeviceCategory());
            systemDataJson.put(ConstantsDB.OS_VERSION, getOsVersion());
            systemDataJson.put(ConstantsDB.OPENGL_VERSION, getOpenGLVersion());
            systemDataJson.put(ConstantsDB.BATTERY_LEVEL, getBatteryLevel());
            systemDataJson.put(ConstantsDB.SPACE_TOTAL, getSpaceTotal());
            systemDataJson.put(ConstantsDB.SPACE_FREE, getSpaceFree());
            systemDataJson.put(ConstantsDB.SCREEN_WIDTH, getScreenWidth());
            systemDataJson.put(ConstantsDB.SCREEN_HEIGHT, getScreenHeight());
            systemDataJson.put(ConstantsDB.SCREEN_DPI, getScreenDpi());
            systemDataJson.put(ConstantsDB.CPU_MODEL, getCpuModel());
            systemDataJson.put(ConstantsDB.CPU_MAKE, getCpuMake());
            systemDataJson.put(ConstantsDB.GPU_TYPE, getGpuType());
            systemDataJson.put(ConstantsDB.DEVICE_RAM, getDeviceRam());
            systemDataJson.put(ConstantsDB.OS_PLATFORM, getOsPlatform());
            systemDataJson.put(ConstantsDB.STORE, getStore());
            systemDataJson.put(ConstantsDB.PAYMENT_PROVIDER, getPaymentProvider());
            systemDataJson.put(ConstantsDB.NETWORK, getNetwork());
            systemDataJson.put(ConstantsDB.CARRIER, getCarrier());
            systemDataJson.put(ConstantsDB.OPERATOR, getOperator());
            systemDataJson.put(ConstantsDB.MAC_ADDRESS, getMacAddress());
            systemDataJson.put(ConstantsDB.IS_WIFI, isWiFi());
            systemDataJson.put(ConstantsDB.TIME_ZONE, getTimeZone());
            // getHash() returns 0 here if init() has not run yet.
            systemDataJson.put(ConstantsDB.BHASH, getHash());
        } catch (JSONException e) {
            Logger.i("Exception when creating systemDataJson = " + e);
            e.printStackTrace();
        }

        return systemDataJson;
    }
}
