/*
 * Device and app facts read from the platform on each call: ID, screen, memory, CPU and battery
 * figures, most returned as strings, plus a check for whether another package is installed and a
 * way to launch it. CPU make and model first search /proc/cpuinfo through readCpuInfo and fall
 * back to Build values when no listed field is found.
 */
package com.zenvetix.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class SystemUtils {

    public static String generateRandomUid() {
        // A new random version 4 UUID of 36 characters on every call; callers must store it to
        // keep it stable.
        return UUID.randomUUID().toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceCategory(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The masked bucket is 1 small, 2 normal, 3 large, 4 xlarge or 0 undefined, so large and
        // xlarge read as tablet and all else as phone.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getOpenGLVersion(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /**
     * Null when the system holds no battery state.
     */
    public static String getBatteryPercentage(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The scale check also avoids dividing by zero; the percent is truncated, so level 57 of
        // scale 200 gives 5700 / 200 = 28.
        return scale > 0 ? String.valueOf(level * 100 / scale) : null;
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are long, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int
        // overflow.
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts the blocks an app may use, which can be fewer than the free blocks.
        return String.valueOf(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getScreenDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getCPUModel() {
        // A file holding both lines yields whichever comes first, not the first field named.
        String model = readCpuInfo("Hardware", "model name");
        return model != null ? model : Build.HARDWARE;
    }

    public static String getCPUMake() {
        String make = readCpuInfo("vendor_id", "CPU implementer");
        // The fallback is the most preferred ABI, such as arm64-v8a, not a vendor name.
        return make != null ? make : Build.SUPPORTED_ABIS[0];
    }

    /**
     * The value of the first /proc/cpuinfo line named by one of the fields, or null.
     */
    private static String readCpuInfo(String... fields) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                for (String field : fields) {
                    if (field.equals(name)) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return null;
    }

    public static int getRamSize(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is long, so the division is too: 3,900,000,000 bytes gives 3719 MiB, the
        // remainder dropped.
        return (int) (memoryInfo.totalMem / (1024 * 1024));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 only test that the package is known; on Android 11 and later a package
            // hidden by package-visibility rules also reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openInstalledApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.i("No launch intent for " + packageName);
            return;
        }
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task; DeviceTest checks the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
