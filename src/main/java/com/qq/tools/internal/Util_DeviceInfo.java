/*
 * Static helpers that read device, app, locale, memory, storage, network and battery details,
 * mostly through the application returned by ToolsUtil.getApplication(). Each method works alone,
 * and none share state. Many of them catch exceptions and return a fallback such as "", "0",
 * "unknown", false or 0 instead of throwing. A few take a Context from the caller instead. The
 * memory and storage methods all format their byte counts through forMateFileSize.
 */
package com.qq.tools.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

/**
 * 设备相关信息接口
 */
public class Util_DeviceInfo {
    /**
     * 获取产品的品牌
     */
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }
    /**
     * 获取产品的名字
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Reads ANDROID_ID through the application's content resolver, and any exception leaves the
     * empty string; getAndroidId does the same lookup and only differs in assigning "" inside its
     * catch block.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(ToolsUtil.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }


    /**
     * 获取手机android版本号
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 得到设备名
     */
    public static String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    /**
     * 得到设备厂商
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIMEI(Context context) {
        // Starting with "" means every early exit (API 29 and up, missing permission or a caught
        // exception) returns an empty string.
        String deviceId = "";
        try {
            // On API 29 and above the whole telephony lookup is skipped, so the result stays "".
            if (Build.VERSION.SDK_INT < 29) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 to 28 the runtime permission is checked first; without
                    // READ_PHONE_STATE the method returns "" before any identifier is read.
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return deviceId;
                    }
                }

                // The getDeviceId value here only serves as a presence check; on API 26 and up the
                // returned value comes from getImei, below that from getDeviceId itself.
                if (tm.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * @return IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        // Unlike getDeviceIMEI this checks no permission and has no upper API bound, and any
        // exception from the read is caught and gives "". Below API 23 neither branch runs, so ""
        // is returned.
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) ToolsUtil.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                deviceId = tm.getImei();
            } else if (Build.VERSION.SDK_INT >= 23) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {

        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String ANDROID_ID;
        try {
            ANDROID_ID = Settings.Secure.getString(ToolsUtil.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ANDROID_ID = "";
        }
        return ANDROID_ID;
    }

    /**
     * The package lookup's result is discarded and any exception is ignored, so the method returns
     * "" in every case.
     */
    public static String getGpsAdId() {
        try {
            ToolsUtil.getApplication().getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Runs getprop for the primary ABI and reads only the first output line; the "armeabi" default
     * is kept when the line matches neither family or when reading throws (a null line fails on
     * contains and is caught).
     */
    public static String getCpuType() {
        String cpuType = "armeabi";
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader abiReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String data = abiReader.readLine();
            // x86 is tested first, so "x86_64" also maps to "x86"; both "arm64-v8a" and
            // "armeabi-v7a" collapse to "armeabi-v7a", e.g. "arm64-v8a" gives "armeabi-v7a".
            if (data.contains("x86")) {
                cpuType = "x86";
            } else {
                if (data.contains("armeabi-v7a") || data.contains("arm64-v8a")) {
                    cpuType = "armeabi-v7a";
                }
            }
        } catch (Exception e) {

        } finally {
            if (process != null) {
                // destroy also closes the process streams the reader wraps.
                process.destroy();
            }
        }
        return cpuType;
    }

    /**
     * 系统版本名称
     */
    public static String getVersionName() {
        // A null application returns "" at once; the lookups below assume it is non-null.
        Application context = ToolsUtil.getApplication();
        if (context == null) {
            return "";
        }
        String strVersion = "";
        try {
            PackageManager pm = ToolsUtil.getApplication().getPackageManager();
            PackageInfo packageInfo;
            packageInfo = pm.getPackageInfo(ToolsUtil.getApplication().getPackageName(), 0);
            strVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Util_Loggers.LogE("getVersionName", e);

        }
        return strVersion;
    }

    /**
     * 包名
     */
    public static String getPackageName() {
        // Looks up this app's own PackageInfo and returns its packageName; any exception falls
        // through to "".
        try {
            PackageManager pm = ToolsUtil.getApplication().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ToolsUtil.getApplication().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * 系统版本编号
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager pm = ToolsUtil.getApplication().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ToolsUtil.getApplication().getPackageName(), 0);
            // versionCode stays 0 when the lookup fails with NameNotFoundException.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * @return 获取当前系统语言(如 en)
     */
    public static String getSystemLanguage() {
        // Gives the two- or three-letter language of the default locale, e.g. "en"; "zh" is
        // returned only if the lookup throws.
        try {
            return Locale.getDefault().getLanguage();
        } catch (Exception e) {
            return "zh";
        }
    }

    /**
     * @return 获取系统语言国家编号
     */
    public static String getSystemCountry() {
        try {
            // Gives the region of the default locale, e.g. "US", which can be empty when the
            // locale has no region; "CN" is only the exception fallback.
            return Locale.getDefault().getCountry();
        } catch (Exception e) {
            return "CN";
        }
    }

    /**
     * 获取系统语言标签(如 zh-CN)
     */
    public static String getSystemLanguageCode() {
        String code = "zh";
        try {
            // toLanguageTag exists from API 21, so on older systems the result stays "zh", e.g.
            // "en-US" on a newer device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                code = Locale.getDefault().toLanguageTag();
            }
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Returns every locale the runtime supports, not the user's chosen language list.
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取可用内存大小
     */
    public static String getAvailMemory() {
        try {
            ActivityManager am = (ActivityManager) ToolsUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // availMem is a byte count despite the variable name, and the formatter turns it into
            // a readable size; any failure returns "0".
            long availableMegs = mi.availMem;
            return forMateFileSize(ToolsUtil.getApplication(), availableMegs);
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * 获取总内存
     */
    public static String getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) ToolsUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem is also in bytes and takes the same formatting path as getAvailMemory.
            long totalMegs = mi.totalMem;
            return forMateFileSize(ToolsUtil.getApplication(), totalMegs);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 获取剩余空间
     */
    public static String getAvailSpace() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSizeLong = stat.getBlockSizeLong();
            long availableBlocksLong = stat.getAvailableBlocksLong();
            // Free bytes are block size times available blocks, e.g. 4096 × 1,000,000 =
            // 4,096,000,000 bytes before formatting; both factors are longs, so the product is
            // computed in long arithmetic.
            return forMateFileSize(ToolsUtil.getApplication(), blockSizeLong * availableBlocksLong);
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * 获取全部空间
     */
    public static String getAvailTotalSpace() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSizeLong = stat.getBlockSizeLong();
            long blockCountLong = stat.getBlockCountLong();
            // Uses the total block count rather than available blocks, so this is the full size of
            // the data partition.
            return forMateFileSize(ToolsUtil.getApplication(), blockSizeLong * blockCountLong);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Formatter.formatFileSize turns a byte count into a localized readable size string, and the
     * four memory and storage methods share this step.
     */
    public static String forMateFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 判断是否有SIM卡
     */
    public static boolean hasSim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's numeric operator code; an empty or null value counts
            // as no SIM, and any exception also gives false.
            String imsi = telephonyManager.getSimOperator();
            return !TextUtils.isEmpty(imsi);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return APP名称
     */
    public static String getAppName() {
        // Returns null rather than "" when there is no application context or the label lookup
        // throws; Throwable is caught and logged.
        if (ToolsUtil.getApplication().getApplicationContext() == null) {
            return null;
        }
        try {
            PackageManager packageManager = ToolsUtil.getApplication().getApplicationContext().getPackageManager();
            ApplicationInfo appInfo;
            appInfo = ToolsUtil.getApplication().getApplicationContext().getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(appInfo));
        } catch (Throwable e) {
            Util_Loggers.LogE("getAppName >> e:" + e.toString());
        }
        return null;
    }

    /**
     * 判断GPS定位是否关闭
     *
     * @return GPS未开启时为true
     */
    public static boolean isPowerSave() {
        boolean powerSave = false;
        try {
            LocationManager locationManager = (LocationManager) ToolsUtil.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // Despite the method name, the result is true exactly when the GPS provider is
            // disabled; an exception leaves false.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                powerSave = true;
            }
        } catch (Exception e) {

        }
        return powerSave;
    }

    /**
     * 获取当前电池电量百分比
     */
    public static String getBatteryLevel() {
        String batLeval = "";
        try {
            // On API 21 and up the capacity property is already a percentage and is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager mBatteryManager = (BatteryManager) ToolsUtil.getApplication().getSystemService(Context.BATTERY_SERVICE);
                batLeval = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "";
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(ToolsUtil.getApplication().getApplicationContext());
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast
                // returns its last value without keeping any receiver registered.
                Intent batteryStatus = contextWrapper.registerReceiver(null, filter);
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Scales to a percentage with integer division, e.g. level 45 and scale 50 give 45
                // * 100 / 50 = 90.
                level = level * 100 / scale;
                batLeval = level + "";
            }
        } catch (Exception e) {
        }

        return batLeval;
    }

    /**
     * apn类型
     */
    public static String getAPNType() {

        // "未知" is the result for no active network, for a type that is neither Wi-Fi nor mobile,
        // and when an exception is caught.
        String type = "未知";
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) ToolsUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "未知";
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                // Roaming or not, the subtype gives the generation.
                if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                    type = "5G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    type = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                    type = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    type = "2G";
                } else {
                    // The remaining mobile subtypes (CDMA, 1xRTT, iDEN, GSM and unknown ones) are
                    // counted as 2G. A network that is neither Wi-Fi nor mobile keeps "未知".
                    type = "2G";
                }
            }
        } catch (Exception ex) {

        }
        return type;
    }

    public static String getNetworkOperatorName() {
        String operatorName = "unknown";
        try {
            // hasSim runs first, so without a SIM operator code the result stays "unknown".
            if (!hasSim(ToolsUtil.getApplication())) {
                return operatorName;
            }
            TelephonyManager tm = (TelephonyManager) ToolsUtil.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            // The SIM operator code is compared with fixed sets of codes to choose a carrier
            // label; any code outside these sets leaves "unknown".
            if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                operatorName = "中国联通";
            } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                operatorName = "中国移动";
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                operatorName = "中国电信";
            }
        } catch (Exception e) {
        }
        return operatorName;
    }

    public static String getChannelName(String channelKey) {
        PackageManager packageManager = ToolsUtil.getApplication().getPackageManager();
        String channelName = "";
        try {
            // GET_META_DATA is needed so that appInfo.metaData is filled from the manifest's
            // meta-data entries.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(ToolsUtil.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A key that is absent or holds no string maps to ""; if there is no meta-data at all
            // the bundle is null, the exception is logged and "" is returned.
            channelName = bundle.getString(channelKey) == null ? "" : bundle.getString(channelKey);
        } catch (Exception e) {
            Log.e("===", "getChannelName: " + e);
            e.printStackTrace();
        }
        return channelName;
    }

    public static boolean is64bit() {
        boolean isArm64;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up any 64-bit ABI in the device's list makes this true, whatever the
            // architecture family.
            isArm64 = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        } else {
            try {
                // Before API 21 only the first line of /proc/cpuinfo is checked for "aarch64"; an
                // IOException gives false.
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line = reader.readLine();
                isArm64 = line.contains("aarch64");
                reader.close();
            } catch (IOException ignore) {
                isArm64 = false;
            }
        }
        return isArm64;
    }

    // 判断手机是否是平板
    public static String isTablet() {
        // screenLayout is masked down to its size class; values 3 and above (large and xlarge)
        // give "pad", smaller ones "phone".
        int type = (ToolsUtil.getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3 ? 1 : 0;
        return type == 1 ? "pad" : "phone";
    }

    //获取当前cpu核数
    public static int getNumberOfCPUCores() {
        try {
            // availableProcessors reports the processors the VM can use at the moment of the call.
            return Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            return 0;
        }
    }

    //判断应用是否已安装
    public static boolean isAppInstall(String packageName) {
        // Scans the installed package list linearly with a case-insensitive comparison and stops
        // at the first match.
        List<PackageInfo> packageInfos = ToolsUtil.getApplication().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String getPackageName = packageInfos.get(i).packageName;
            if (getPackageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String getPhoneDetail() {
        // Joins brand, device, model and release with single spaces, e.g. "brand device model 12".
        return getPhoneBrand() + " " + getDeviceName() + " " + getPhoneModel() + " " + getVersionRelease();
    }

    //判断当前设备是否是华为鸿蒙系统
    public static boolean isHarmonyOs() {
        try {
            // Looks up a vendor class and calls its static getOsBrand by reflection; the Class
            // object passed to invoke is ignored for a static method, and any Throwable (such as
            // the class being absent) yields false.
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    //判断应用是否由 Google Play 安装
    public static int ifGp(Context context) {
        // Returns 1 only when the recorded installer of this app is com.android.vending; a null
        // context, another or missing installer, or an exception gives 0.
        if (context == null) {
            return 0;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            String installerPackageName = packageManager.getInstallerPackageName(context.getPackageName());
            String sign = "com.android.vending";
            return sign.equals(installerPackageName) ? 1 : 0;
        } catch (Exception ignored) {

        }
        return 0;
    }

    public static void vibrator(Context context, long millisecond) {
        Vibrator vibrator;
        // The vibrator service comes from the application context; it vibrates for the given
        // milliseconds when hardware exists, otherwise the lack of support is logged.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millisecond);
        } else {
            Util_Loggers.LogE("当前设备不支持震动功能");
        }
    }

}
