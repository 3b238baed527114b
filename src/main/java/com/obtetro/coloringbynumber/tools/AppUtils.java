/*
 * Static helpers shared across the app: ad-free and new-user checks read from PaintPrefs, storage
 * and svg path lookup, stream and file copying, click debouncing, toasts, and intents that open
 * other apps, store pages, deep links, APK installs and the paint screen. Most helpers that need a
 * context without taking one go through getApplication, which prefers the application singleton
 * and falls back to reflection, so they can return null or throw if neither yields an instance.
 * The debounce methods keep their timestamps in static fields, and every toast method shares one
 * lazily created Toast instance.
 */
package com.obtetro.coloringbynumber.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.pay.PurchaseBean;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class AppUtils {

    /**
     * Created by whichever toast method runs first, using that call's duration, and then reused;
     * later calls change only the text. So if a long toast is created first, later short toasts
     * keep the long duration, and the reverse.
     */
    private static Toast toast;

    /**
     * Both conditions must hold: the new-user flag is set and the stored type is 2 or 3. With the
     * flag set and type 1, or with type 2 and the flag cleared, this returns false.
     */
    public static boolean isNoAds() {
        boolean isVip = PaintPrefs.isNewUser220();
        boolean isTypeSubscribe = PaintPrefs.getNewUser220Type() == 2 || PaintPrefs.getNewUser220Type() == 3;
        boolean isNoAds = isVip && isTypeSubscribe;
        return isNoAds;
    }

    public static int randomInt(int bound){
        // Returns a value from 0 to bound - 1 using a fresh Random each call; Random.nextInt
        // throws IllegalArgumentException when bound is zero or negative.
        return new Random().nextInt(bound);
    }

    public static boolean isNewUserMode() {
        return PaintPrefs.isNewUser220();
    }

    public static String getSha1Signature(Context context) {
        // The context is not read; after a debug log the same constant string is returned on every
        // call.
        PaintLyLog.logDebug("WSY","getSHA1Signature");
        return "com.paint.number.color.draw";
    }

    public static void logThinkAdjust(String s) {
        LogUtil.logWithTag("CJY==think==adjust",s);
    }

    public static Application getApplication() {
        // Callers must handle a null result. showShortToast and the other toast methods check for
        // it, but getStringById and the path helpers call methods on the result directly.
        if (PaintByNumberApplication.getInstance() != null) {
            return PaintByNumberApplication.getInstance();
        }
        return getApplicationViaReflection();
    }

    private static Application getApplicationViaReflection() {
        try {
            // currentActivityThread is static, so it is invoked with a null receiver, and
            // getApplication is then called on the instance it returns. Any reflection failure is
            // caught and turned into null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            // Also covers a null result from getApplication, since null is not an instance of
            // Application.
            if (!(app instanceof Application)) {
                return null;
            }
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }

    //获取存放声音文件的本地路径
    public static String getSoundDir(Context context) {
        String soundPathDir;
        // The external downloads directory is used only when storage is mounted and the write
        // permission is granted. Otherwise the sound files go under the app's internal files
        // directory. getVersionDir skips the permission check.
        if (isExternalStorageMounted() && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            File testFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir can return null even when storage reports mounted, so the shared
            // storage root is used as a fallback.
            if (testFile == null) {
                soundPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/";
            } else {
                soundPathDir = testFile.getAbsolutePath() + "/sound/";
            }
        } else {
            soundPathDir = context.getFilesDir().getAbsolutePath() + "/sound/";
        }

        // The result of mkdirs is ignored, so the returned path may not exist if creation failed.
        // The path always ends with a slash so callers can append a file name directly.
        File filePath = new File(soundPathDir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return soundPathDir;
    }

    public static String getVersionDir(Context context) {
        String versionPathDir;
        // Same choice as getSoundDir, but only the mount state decides; no permission is checked
        // before using external storage.
        if (isExternalStorageMounted()) {
            File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir == null) {
                versionPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VersionPath/";
            } else {
                versionPathDir = downloadDir.getAbsolutePath() + "/VersionPath/";
            }
        } else {
            versionPathDir = context.getFilesDir().getAbsolutePath() + "/VersionPath/";
        }

        File filePath = new File(versionPathDir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return versionPathDir;
    }

    private static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; read-only media and any other state fall back to
        // internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getStringById(@StringRes int stringId) {
        // Throws NullPointerException if getApplication finds no instance.
        return getApplication().getString(stringId);
    }

    public static String getResourceName(BeanResourceContentInfo info) {
        // Falls back to "Paint" when the info, its snapshot or the snapshot code is null.
        if (info == null) {
            return "Paint";
        }
        return info.getContentSnapshot() != null && info.getContentSnapshot().getCode() != null
                ? info.getContentSnapshot().getCode() : "Paint";
    }

    public static String getImgName(ImgInfo info) {
        if (info == null) {
            return "Paint";
        }
        // In new-user mode the numeric id is used as the name, so id 42 gives "42"; otherwise the
        // stored name is returned, which may be null.
        return PaintPrefs.isNewUser220() ? String.valueOf(info.getId()) : info.getName();
    }

    public static String getWorkName(UserWork work) {
        // Unlike getImgName there is no null check, so a null work throws NullPointerException.
        return PaintPrefs.isNewUser220() ? String.valueOf(work.getImgInfoId()) : work.getSvgFileName();
    }

    public static String pickName(boolean useId, String name, long id) {
        // Same choice as getImgName and getWorkName, but the caller passes the flag instead of
        // reading it from PaintPrefs.
        return useId ? String.valueOf(id) : name;
    }

    public static boolean isResourceTPrefixed(BeanResourceContentInfo info) {
        // Null-safe through the whole chain; the match is case-sensitive, so only a lowercase "t"
        // prefix counts.
        if (info != null && info.getContentSnapshot() != null && info.getContentSnapshot().getCode() != null) {
            return info.getContentSnapshot().getCode().startsWith("t");
        }
        return false;
    }

    public static boolean isImgTPrefixed(ImgInfo info) {
        // No null checks: a null info or a null name throws NullPointerException.
        return info.getName().startsWith("t");
    }

    public static boolean isWorkTPrefixed(UserWork work) {
        // A null work or a null svg file name throws NullPointerException.
        return work.getSvgFileName().startsWith("t");
    }

    public static boolean isRapidClickSecond() {
        // The timestamp moves only when a click is accepted, so ignored clicks do not extend the
        // window. With an accepted click at 1000 ms, a click at 1300 returns true, a click at 1600
        // returns false and becomes the new reference.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTimeSecond < 500) {
            return true;
        } else {
            lastClickTimeSecond = currentClickTime;
            return false;
        }
    }

    /**
     * Kept apart from lastClickTimeFirst so the two debounce methods never block each other.
     */
    private static long lastClickTimeSecond = 0;

    public static boolean isRapidClickFirst() {
        // Same 500 ms rule as isRapidClickSecond, tracked with its own timestamp.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTimeFirst < 500) {
            return true;
        } else {
            lastClickTimeFirst = currentClickTime;
            return false;
        }
    }

    private static long lastClickTimeFirst = 0;

    public static boolean isSlowDoubleTap() {
        // A second tap within 800 ms of the last recorded tap returns true. The first call returns
        // false because the timestamp starts at 0.
        final long DOUBLE_TAP_TOLERANCE = 800;
        long currentClickTime = System.currentTimeMillis();
        long delta = currentClickTime - lastSlowClickTime;
        // A delta of 0 (two taps in the same millisecond) or a negative delta (clock moved back)
        // counts as a new first tap and resets the timestamp.
        if (0 < delta && delta < DOUBLE_TAP_TOLERANCE) {
            return true;
        } else {
            lastSlowClickTime = currentClickTime;
            return false;
        }
    }

    /**
     * Shared by every caller of isSlowDoubleTap, so taps on different views count toward the same
     * pair.
     */
    private static long lastSlowClickTime = 0;

    public static boolean isActivityInvalid(AppCompatActivity activity) {
        // The null check runs first, so a null activity never reaches isFinishing or isDestroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout. Size constants increase with size, so
        // both large and xlarge screens pass the check.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Returns true when the external files dir has no more free space than the given megabytes
    public static boolean isStorageInsufficient(int requiredMb) {
        // Zero or negative requests are treated as 1 MB; 50 gives 52,428,800 bytes. The
        // multiplication is done in int before the value is widened to long.
        long requiredBytes = (requiredMb <= 0 ? 1 : requiredMb) * 1024 * 1024;
        File externalFilesDir = getApplication().getExternalFilesDir(null);
        // When the external files directory is unavailable, this reports enough space instead of
        // failing.
        if (externalFilesDir != null) {
            return externalFilesDir.getFreeSpace() <= requiredBytes;
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        // A null context gives 1 instead of 0. getScreenHeight has no such guard.
        if (context == null) {
            return 1;
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // A null context throws NullPointerException here.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String MD5(String string) {
        byte[] hash;
        try {
            // Null and empty input both return "" without hashing.
            if (TextUtils.isEmpty(string)){
                return "";
            }
            // getBytes uses the platform default charset, so a non-ASCII string can hash
            // differently if that charset differs.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xFF turns signed bytes into 0..255, so -1 becomes "ff" instead of a
            // sign-extended value. Single-digit results get a leading zero ("a" becomes "0a"),
            // which keeps the output at 32 lowercase hex characters.
            String hexString = Integer.toHexString(b & 0xFF);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            hex.append(hexString);
        }
        return hex.toString();
    }


    public static int getAvailableMemoryMb() {
        int availableMemory;
        Runtime runtime = Runtime.getRuntime();
        // totalMemory is the heap already claimed, including its free part, so max minus total is
        // the room the heap can still grow. Halving it leaves a margin: max 256 MB and total 100
        // MB give 78.
        int totalMemory = (int) (runtime.totalMemory() / 1024 / 1024);
        int maxMemory = (int) (runtime.maxMemory() / 1024 / 1024);
        availableMemory  =(maxMemory-totalMemory)/2;
        return availableMemory;
    }

    public static String getChannelName() {
        return channelName;
    }

    /**
     * Null until setChannelName runs; getChannelName returns whatever was stored last.
     */
    private static String channelName;

    public static void setChannelName(String channelName) {
        AppUtils.channelName = channelName;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * which becomes 28. A null context returns 1.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the result grows with the system font
        // size. A null context is not guarded here.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static void closeQuietly(Closeable closeable) {
        // Close failures are printed and swallowed, so callers cannot tell whether the close
        // succeeded.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(File sourceFile, File targetFile) {

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // Any existing target file is overwritten. If an error happens partway through, the
            // partial target is left in place, and the caller only sees the printed stack trace.
            inputStream = new FileInputStream(sourceFile);

            outputStream = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Gson createGson(Gson gson) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The passed Gson is handed only to GsonListAdapter for its own use. The returned instance
        // is a new default builder plus that one adapter, registered for the raw List type.
        gsonBuilder.registerTypeAdapter(TypeToken.get(List.class).getType(), new GsonListAdapter(gson));
        Gson build = gsonBuilder.create();
        return build;
    }

    public static String readAssetAsString(Context context,String path){
        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            isr = new InputStreamReader(context.getAssets().open(path));
            reader = new BufferedReader(isr);
            String line;
            // readLine strips line terminators, so all lines are joined with no separator; this is
            // fine for JSON but merges words across lines in plain text.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            // A missing asset or read error is only logged, so the caller gets whatever was read
            // so far, possibly "".
            LogUtil.logWithTag("CJY==getJson",e.getMessage());
        } finally {
            // The inner reader is closed before the BufferedReader wrapping it. Each close goes
            // through closeQuietly, so a failure in one does not skip the other.
            closeQuietly(isr);
            closeQuietly(reader);
        }
        return result.toString();
    }

    //    读取文件成String
    public static String readFileAsString(String filePath) throws java.io.IOException{
        // Lines are concatenated without separators as in readAssetAsString. Open and read errors
        // are only logged; only an IOException from the final close reaches the caller.
        BufferedReader reader = null;
        StringBuilder fileData = new StringBuilder();
        try {
        reader = new BufferedReader(new FileReader(filePath));
        String line;
            while ((line = reader.readLine()) != null) {
                fileData.append(line);
            }
        }catch (Exception ex){
            LogUtil.logWithTag("CJY==readFileAsString",ex.getMessage());
        }finally {
            if (reader != null){
                reader.close();
            }
        }
        return fileData.toString();
    }

    public static boolean isInTimeRange(String beginTime,String endTime){
        // Null or empty bounds give false without parsing.
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        try {
            // Parsed with the default locale and time zone; both bounds are inclusive, and any
            // parse failure falls through to false.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long current = System.currentTimeMillis();
            long start = Objects.requireNonNull(dateFormat.parse(beginTime)).getTime();
            long end = Objects.requireNonNull(dateFormat.parse(endTime)).getTime();
            return current >= start && current <= end;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context mContext) {
        // getDeviceId can throw a SecurityException without phone-state permission; it is caught
        // and "" is returned. A null from getDeviceId is passed through unchanged.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        }catch (Exception ex){
            LogUtil.logWithTag("CJY==IMEI",ex.getMessage());
        }

        return "";
    }

    /**
     * 获取android_id，可能返回为null
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context mContext) {
        // The Wi-Fi MAC with colons removed is used only when ANDROID_ID is null or empty. Any
        // exception, such as a null connection info, leaves androidId at its last value.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)){
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    androidId = wifiInfo.getMacAddress().replace(":","");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getCountryCode(Context context){
        // Returns the country of the configuration's primary locale, which may be an empty string
        // when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean joinQqGroup(Context mContext, String key,int QQgroupViewFrom) {
        try {
            // The event is tracked before the launch, so it is recorded even when no app can open
            // the link.
            EventUtils.track(mContext, "QQGroup","reason", QQgroupViewFrom);
            Intent intent = new Intent();
            // The key is appended unencoded to a URL that is already percent-encoded, so it must
            // contain only URL-safe characters.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            showShortToast("未安装qq或安装的版本不支持");
            return false;
        }
    }

    public static void openAppOrUrl(Context mContext, String packageName, String url) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // An empty package name opens the URL directly. An installed and enabled package is
            // started through its launcher entry; a disabled one falls back to the URL.
            if (TextUtils.isEmpty(packageName)) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                ApplicationInfo appInfo = mContext.getApplicationContext()
                        .getPackageManager().getApplicationInfo(packageName, 0);
                if (appInfo.enabled) {
                    intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
                } else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                }
            }
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void openDeepLink(@NonNull Context mContext, String pkg, String urllink) {
        // urllink must not be null. For links with this prefix, the intent is pinned to pkg only
        // when that app is installed and enabled.
        if (urllink.startsWith("snssdk1128")) {
            String pkgName = null;
            try {
                ApplicationInfo appInfo = mContext.getPackageManager()
                        .getApplicationInfo(pkg, 0);
                if (appInfo.enabled) {
                    pkgName = pkg;
                }
            } catch (Exception e) {
                // After this message pkgName stays null, and launchIntent still tries any app that
                // can handle the link.
                showShortToast("没有安装应用");
                LogUtil.logWithTag("CJY==",e.getMessage());
            }
            launchIntent(mContext, pkgName, urllink, "");
        } else {
            // All other links open as a plain VIEW intent; a missing handler is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(urllink);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                LogUtil.logWithTag("CJY==url",e.getMessage());
            }
        }
    }

    public static boolean isAppInstalled(Context mContext, String packageName) {
        boolean installed = false;

        // Empty or null names return false before querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            // An installed but disabled app counts as not installed.
            if (appInfo.enabled) {
                installed = true;
            }
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==",e.getMessage());
        }
        return installed;
    }

    public static void rateApp(Context context) {
        try {
            // The intent is pinned to the channel's market app only when that app is installed and
            // enabled; otherwise any handler of market links may open it.
            String packageName = ChannelUtils.getMarketPackage(context);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            if (isAppInstalled(context,packageName)) {
                i.setPackage(packageName);
            }
            i.setData(uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==rate",e.getMessage());
        }
    }

    public static void rateAppInStore(Context context,String inStorePackageName) {
        try {
            // Always pinned to the given store package, so if that package is missing
            // startActivity throws and the error is only logged.
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            i.setPackage(inStorePackageName);
            i.setData(uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==rate",e.getMessage());
        }
    }

    private static void launchIntent(@NonNull Context mContext, String packageName, String url, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        // With an empty type only the data is set; otherwise data and MIME type are set together.
        if (TextUtils.isEmpty(type)){
            intent.setData(uri);
        }else {
            intent.setDataAndType(uri, type);
        }

        if (!TextUtils.isEmpty(packageName)){
            intent.setPackage(packageName);
        }

        PackageManager pm = mContext.getPackageManager();
        // Starts the activity only when something resolves the intent, so an unhandled link does
        // nothing instead of throwing.
        if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null){
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }catch (Exception ex){
                LogUtil.logWithTag("CJY==",ex.getMessage());
            }
        }
    }

    public static void installApk(Context context,String filePath){
        File apkFile = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N onward a file URI cannot leave the app, so a FileProvider content URI is
        // used. Its authority is the package name, which must match the provider declared in the
        // manifest.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,  context.getPackageName(), apkFile);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Not wrapped in try, so a missing installer or a file outside the provider's configured
        // paths throws to the caller.
        context.startActivity(intent);
    }

    public static String getAudioUrl(ImgInfo info, int index) {
        String audios = info.getAudios();
        String audioDomain = info.getAudioDomain();
        // Missing names or a missing domain give "" rather than a partial URL.
        if (TextUtils.isEmpty(audios) || TextUtils.isEmpty(audioDomain)) {
            return "";
        }
        if (audios.contains(",")) {
            // With a list such as "a.mp3,b.mp3", index 5 gives domain + "b.mp3". With a single
            // name the index is ignored.
            String[] audioNames = audios.split(",");
            // Out-of-range indexes fall back to the last entry
            return audioDomain + audioNames[index >= audioNames.length ? audioNames.length - 1 : index];
        }
        return audioDomain + audios;
    }

    public static void openPaintActivityFromSocial(Context context, ImgInfo bean,String pic_flag) {
        Intent intent = new Intent(context, OldDataToolPathActivity.class);
        // The "svg_path" extra carries the image id, not a file path. This social entry always
        // sets reward to false and the social flag to true.
        intent.putExtra("svg_path", bean.getId());
        intent.putExtra("enter_with_reward", false);
        intent.putExtra("enter_with_social",true);
        intent.putExtra("pic_flag",pic_flag);
        context.startActivity(intent);
    }

    public static void openPaintActivity(Context context, ImgInfo bean, boolean enterWithReward,String pic_flag,String type_category,String type_source) {
        Intent intent = new Intent(context, OldDataToolPathActivity.class);
        // Uses the same extra keys as openPaintActivityFromSocial, without the social flag but
        // with category and source.
        intent.putExtra("svg_path", bean.getId());
        intent.putExtra("enter_with_reward", enterWithReward);
        intent.putExtra("pic_flag",pic_flag);
        intent.putExtra("type_category",type_category);
        intent.putExtra("type_source",type_source);
        context.startActivity(intent);
    }

    public static String getCompleteImageUrl(String svgName) {
        // The svg name is inserted unencoded before the "_ok.jpg" suffix.
        return "http://resource.example/resource/app/complete/" + svgName + "_ok.jpg";
    }

    public static void openWorkActivity(Context context, UserWork bean, boolean enterWithReward,String pic_flag,String type_category,String type_source) {
        Intent intent = new Intent(context, OldDataToolPathActivity.class);
        // "svg_path" carries the work's image id, as in openPaintActivity. The svg name and the
        // "my" origin are also passed.
        intent.putExtra("svg_path",bean.getImgInfoId());
        intent.putExtra("enter_with_reward",enterWithReward);
        intent.putExtra("svg_name",bean.getSvgFileName());
        intent.putExtra("pic_flag",pic_flag);
        intent.putExtra("from_location","my");
        intent.putExtra("type_category",type_category);
        intent.putExtra("type_source",type_source);
        context.startActivity(intent);
    }

    public static String getSvgFilePath(String name, boolean needCheckFolderPath){
        // When the flag is set, the nested layout is checked first: for "t12" that is
        // files/t12/t12.svg. Otherwise, or if that file is missing, the flat files/t12.svg path is
        // returned whether it exists or not.
        if (needCheckFolderPath){
            File path = new File(getApplication().getFilesDir() + "/" + name + "/" + name + ".svg");
            if (path.exists()){
                return path.getAbsolutePath();
            }
        }
        File svgPath = new File(getApplication().getFilesDir() + "/" + name + ".svg");
        return svgPath.getAbsolutePath();
    }

    public static boolean hasSvgFile(String name, boolean needCheckFolderPath){
        // Same two-layout lookup as getSvgFilePath, but it reports existence instead of building a
        // path.
        if (needCheckFolderPath){
            File path = new File(getApplication().getFilesDir() + "/" + name + "/" + name + ".svg");
            if (path.exists()){
                return true;
            }
        }
        File svgPath = new File(getApplication().getFilesDir() + "/" + name + ".svg");
        return svgPath.exists();
    }

    public static boolean isWifiOn(){
        WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        } else {
            // Reports whether the Wi-Fi radio is on, not whether a network is actually connected.
            return wifiManager.isWifiEnabled();
        }
    }

    public static Uri getFileUri(Context context, File file){
        Uri contentUri;
        // Same URI choice as installApk, without granting permissions; the caller must add read
        // permission on the intent for N and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        boolean result = false;
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                // Checks only the active network's availability, not whether it is connected. A
                // null context or manager gives false.
                if (network != null && network.isAvailable()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * If no application instance exists, nothing is shown and no toast is created. The new text
     * replaces the text of any toast already showing.
     */
    @SuppressLint("ShowToast")
    public static void showShortToast(String text) {
        try {
            if (toast == null) {
                if (getApplication() == null) {
                    return;
                }
                toast = Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.show();
        }catch (Exception e){
            // Off the main thread (no Looper) the toast is shown from the main thread, and the
            // calling thread goes on.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (toast == null) {
                    if (getApplication() == null) {
                        return;
                    }
                    toast = Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            });
        }

    }

    /**
     * Same flow as showShortToast, using a string resource id.
     */
    @SuppressLint("ShowToast")
    public static void showShortToastRes(@StringRes int resId){
        try {
            if (toast == null){
                if (getApplication() == null){
                    return;
                }
                toast = Toast.makeText(getApplication(), resId, Toast.LENGTH_SHORT);
            }
            toast.setText(resId);
            toast.show();
        }catch (Exception ex){
            new Handler(Looper.getMainLooper()).post(() -> {
                if (toast == null){
                    if (getApplication() == null){
                        return;
                    }
                    toast = Toast.makeText(getApplication(), resId, Toast.LENGTH_SHORT);
                }
                toast.setText(resId);
                toast.show();
            });
        }
    }

    /**
     * Has no main-thread fallback, so a call from a thread without a Looper throws to the caller.
     * It also keeps whatever duration the shared toast already has.
     */
    @SuppressLint("ShowToast")
    public static void showLongToastRes(@StringRes int resId){
        if (toast == null){
            if (getApplication() == null){
                return;
            }
            toast = Toast.makeText(getApplication(), resId, Toast.LENGTH_LONG);
        }
        toast.setText(resId);
        toast.show();
    }

    /**
     * Like showLongToastRes, it must be called on a thread with a Looper.
     */
    @SuppressLint("ShowToast")
    public static void showLongToast(String text) {
        if (toast == null) {
            if (getApplication() == null) {
                return;
            }
            toast = Toast.makeText(getApplication(), text, Toast.LENGTH_LONG);
        }
        toast.setText(text);
        toast.show();
    }

    public static void scrollToTop(RecyclerView rv){
        if (rv == null){
            return;
        }
        // Animates the scroll instead of jumping; a null view is ignored.
        rv.smoothScrollToPosition(0);
    }

    public static void reportPurchase(Context context,PurchaseBean purchaseBean) {
        if (purchaseBean == null) {
            return;
        }
            switch (purchaseBean.getPurchaseItemName()) {
                default:
            }
        // PaintPrefs' stored total is divided by 6.87 and rounded to a whole number, so 687
        // becomes 100; that value is set as the "total_spend" user property.
        long totalSpend = Math.round(PaintPrefs.getUserTotalSpend(context) / 6.87);
        EventUtils.setUserProperties(context,"total_spend",totalSpend);
    }

    public static boolean isHighPriceWord() {
        return false;
    }

    public static boolean isRestrictedDevice(Context context) {
        return false;
    }

    public static String getAbTestGroup() {
        return AB_TEST_GROUP_BASE_TOOL;
    }

    /**
     * Returned by getAbTestGroup as a fixed group name.
     */
    private static final String AB_TEST_GROUP_BASE_TOOL = "abt_tool_1";

}
