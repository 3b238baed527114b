package com.qq.tools.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qq.tools.Util_Loggers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util_Time {
    // 设置日期格式
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
    private static boolean DEBUG;
    private static String TAG = "CommonUtils";
    /**
     * Cached session id; null means the next getSessionId call builds a new one.
     */
    private static String mSessionId;

    public static Date ConverToDate(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    public static String ConverToString(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Returns true only when Class.forName finds the class, which also initializes it; a missing
     * class is logged and gives false.
     */
    public static boolean checkClass(String clsName) {
        boolean flag;
        boolean found;
        try {
            flag = Class.forName(clsName) != null;
            found = flag;
        } catch (ClassNotFoundException e) {
            Util_Loggers.LogE((new StringBuilder("checkClass  = ")).append(false).append(e).toString());
            e.printStackTrace();
            found = false;
        }
        return found;
    }

    /**
     * An empty name falls back to the external-storage write permission. Below API 23 permissions
     * are granted at install, so the method always answers true; otherwise 0 is
     * PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String str) {
        String s = str;
        if(TextUtils.isEmpty(str))
            s = "android.permission.WRITE_EXTERNAL_STORAGE";
        if(Build.VERSION.SDK_INT < 23)
            return true;
        return context.checkSelfPermission(s) == 0;
    }

    public static void copyStringToClipboard(Context context, String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
        if(clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText(((CharSequence) (null)), str));
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String dateToString(Date date, String s) {
        DateFormat format = new SimpleDateFormat(s);
        return format.format(date);
    }

    /**
     * Divides by 6.5 to 5 decimal places, with rounding mode 4 (HALF_UP). Going through
     * Double.toString avoids binary noise: div(1.0) gives 0.153846… rounded to 0.15385, and
     * div(13.0) gives 2.0.
     */
    public static double div(double d) {
        BigDecimal value = new BigDecimal(Double.toString(d));
        BigDecimal divisor = new BigDecimal(Double.toString(6.5D));
        return value.divide(divisor, 5, 4).doubleValue();
    }

    public static String generateUid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Any failure, including a string that doesn't match "yyyy-MM-dd HH:mm:ss", yields the current
     * time rather than null.
     */
    public static Date getDate(String s) {
        Date date;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            date = format.parse(s);
        } catch (Exception exception) {
            date = new Date();
        }
        return date;
    }

    public static String getDate2String(long time) {
        Date date = new Date(time);
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(date);
    }

    /**
     * Parses the string and multiplies it by 1000 with plain double math, so "1.5" gives "1500.0".
     * Empty or unparsable input gives "0.00".
     */
    public static String getDecimalFormat(String s) {
        double d = 0.0D;
        try {
            if (!TextUtils.isEmpty(s)) {
                d = Double.parseDouble(s);
                return String.valueOf(d * 1000);
            } else
                return "0.00";
        } catch (Exception exception) {
            return "0.00";
        }
    }

    public static SimpleDateFormat getDateFormat() {
        if (DateLocal.get() == null)
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        return DateLocal.get();
    }

    /**
     * The first call builds a UUID from the pseudo device id's hash and the current millis; later
     * calls return the cached value until setSessionId resets it.
     */
    public static String getSessionId() {
        try {
            if (mSessionId == null)
                mSessionId = (new UUID(getUniquePsuedoId().hashCode(), System.currentTimeMillis())).toString();
            return mSessionId;
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * When the string can't be parsed, the exception is printed and the current time is returned
     * instead.
     */
    public static long getString2Date(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getString3Date(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @SuppressLint({"SimpleDateFormat"})
    public static String getStringDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(date);
    }

    /**
     * Whole seconds, truncated toward zero: a 1500 ms span gives 1. The result is negative when
     * endTime is before startTime.
     */
    public static long getTimeExpend(long startTime, long endTime) {
        try {
            return (endTime - startTime) / 1000L;
        } catch (Exception exception) {
            return 0L;
        }
    }

    public static String getTimeZone() {
        String s;
        try {

            s = TimeZone.getDefault().getID();
        } catch (Exception exception) {
            return "";
        }
        return s;
    }

    /**
     * Whole hours from UTC at the current instant, including daylight saving. Integer division
     * drops the fraction, so a +5:30 zone gives 5.
     */
    public static int getTimeZoneOffset() {
        int i;
        try {
            TimeZone timezone = TimeZone.getDefault();
            long l = System.currentTimeMillis();

            i = timezone.getOffset(l) / 3600000;
        } catch (Exception exception) {
            return 0;
        }
        return i;
    }

    /**
     * Each Build field adds one digit, its length mod 10, to the string after "35". Its hash forms
     * the high 64 bits of a UUID.
     */
    public static String getUniquePsuedoId() {
        // 由设备各项 Build 信息长度拼出的伪 ID
        String s = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        try {
            // SERIAL is read by reflection. If that fails, a fixed constant stands in for the low
            // bits, so the id then depends only on the Build digits.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            return (new UUID(s.hashCode(), serial.hashCode())).toString();
        } catch (Exception exception) {
            return (new UUID(s.hashCode(), -905839116)).toString();
        }
    }

    /**
     * Parses with the full date-time format and compares only the calendar date with today's: true
     * if it is the same day, and also true when the string can't be parsed.
     */
    public static boolean is24Hour(String s) {
        Date date = toDate(s);
        if (date == null)
            return true;
        Calendar calendar = Calendar.getInstance();

        s = dateFormat2.get().format(calendar.getTime());
        String other = dateFormat2.get().format(date);
        if (s.equals(other))
            return true;
        return false;
    }

    /**
     * Runs "ls -l" on the path and checks index 3 of the first output line, the owner-execute slot
     * of the permission string (for example "-rwsr-xr-x"): 's' or 'x' counts as executable.
     */
    private static boolean isCanExecute(String str) {
        Process process = null;
        boolean flag = false;
        try {
            process = Runtime.getRuntime().exec("ls -l " + str);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName("UTF-8")));
            String line = reader.readLine();
            if (line != null && line.length() >= 4) {
                char c = line.charAt(3);
                if ((c == 's') || (c == 'x')) {
                    flag = true;
                }
            }
            reader.close();
        } catch (Exception e) {
            return false;
        } finally {
            // exitValue throws while the process is still running; in that case it is destroyed so
            // no child process is left behind.
            if(process != null)
            {
                try
                {
                    process.exitValue();
                }
                catch(Exception e)
                {
                    try
                    {
                        process.destroy();
                    }
                    catch(Exception ignored) {}

                }
            }
        }
        return flag;
    }

    /**
     * Checks /system/bin/su first. Only if that is missing or not executable does it fall back to
     * /system/xbin/su.
     */
    public static boolean isRoot() {
        try {
            if(!new File("/system/bin/su").exists() || !isCanExecute("/system/bin/su"))
            {
                if(!new File("/system/xbin/su").exists())
                    return false;
                return isCanExecute("/system/xbin/su");
            }

            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The string goes through getDate, so an unparsable value is compared as the current moment.
     * Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
     */
    public static boolean isTheSameDay(Date date, String s) {
        Calendar calendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        calendar.setTime(date);
        otherCalendar.setTime(getDate(s));
        if (calendar.get(1) == otherCalendar.get(1))
            if (calendar.get(2) == otherCalendar.get(2))
                if (calendar.get(5) == otherCalendar.get(5))
                    return true;
        return false;
    }

    /**
     * Parses with the thread-local "yyyy-MM-dd" formatter and throws ParseException on bad input.
     * Today is moved back one day before comparing YEAR (1) and DAY_OF_YEAR (6), so on January 1 a
     * December 31 date of the previous year still matches.
     */
    public static boolean isYesterday(String time) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        Calendar other = Calendar.getInstance();
        Date date = getDateFormat().parse(time);
        if (date == null)
            return false;
        other.setTime(date);
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (other.get(1) == today.get(1))

            if (other.get(6) == today.get(6))
                return true;
        return false;
    }

    public static void openBrowser(Context context, String str) {
        if(!TextUtils.isEmpty(str) && context != null) {

            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
            context.startActivity(new Intent("android.intent.action.VIEW").setFlags(0x10000000).setData(Uri.parse(str)));
        }
    }

    public static boolean readValueFromManifestForBool(Context context, String s) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // 128 is GET_META_DATA. Without it metaData would be null and the resulting exception
            // would turn into false.
            return packageManager.getApplicationInfo(context.getPackageName(), 128).metaData.getBoolean(s, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void requestPermission(Activity activity, String s) {
        String s1 = s;
        if(TextUtils.isEmpty(s))
            s1 = "android.permission.WRITE_EXTERNAL_STORAGE";
        if(Build.VERSION.SDK_INT >= 23)
            activity.requestPermissions(new String[]{
                s1
            }, 2);
    }

    /**
     * Both names must be non-null and non-empty. The class is looked up by reflection, so without
     * the Unity player on the classpath the call only logs an error.
     */
    public static void sendUnityMessage(String gamaObject, String methodName, String data) {
        if (gamaObject.length() == 0 || methodName.length() == 0)
            return;
        try {
            Class<?>[] paramTypes = new Class[3];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            paramTypes[2] = String.class;
            Method method = Class.forName("com.unity3d.player.UnityPlayer").getMethod("UnitySendMessage", paramTypes);
            Object[] args = new Object[3];

            args[0] = gamaObject;
            args[1] = methodName;
            args[2] = data;
            // UnitySendMessage is static, so the receiver is null.
            method.invoke(null, args);
        } catch(Exception exception) {
            Log.e(TAG, "sendUnityMessage: \u5F02\u5E38");
        }
    }


    public static void setSessionId() {
        mSessionId = null;
    }

    public static void showToast(Activity activity, String s) {
        // Duration 0 is LENGTH_SHORT.
        Toast.makeText(activity, s, 0).show();
    }

    /**
     * Catches java.text.ParseException and returns null on failure; stringToLong turns that null
     * into 0.
     */
    public static Date stringToDate(String str, String formatType) throws android.net.ParseException {
        DateFormat format = new SimpleDateFormat(formatType);
        Date date;
        try {
             date = format.parse(str);


        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把jsonString转化为jsonArray
     */
    public static JSONArray stringToJsonArray(String str) {
        // Null or empty input returns null. Malformed JSON is logged and also gives null, so
        // callers must null-check.
        if (str == null || TextUtils.isEmpty(str))
            return null;
        JSONArray json = null;
        try {
            json = new JSONArray(str);
        } catch (JSONException e) {
            Log.e("ads", "convertJsonStringToJsonObject  JSONException = " + e.getLocalizedMessage());
        }
        return json;
    }

    /**
     * Same contract as stringToJsonArray: null or empty input, or a JSONException, both give null.
     */
    public static JSONObject stringToJsonObject(String str) {
        if (str == null || TextUtils.isEmpty(str))
            return null;
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            Log.e("ads", "convertJsonStringToJsonObject  JSONException = " + e.getLocalizedMessage());
        }
        return json;
    }

    public static long stringToLong(String strTime, String formatType) throws android.net.ParseException {
        java.util.Date date = stringToDate(strTime, formatType);
        if (date == null)
            return 0L;
        else
            return dateToLong(date);
    }

    /**
     * Uses the thread's "yyyy-MM-dd HH:mm:ss" formatter; a ParseException gives null.
     */
    public static Date toDate(String s) {
        Date date;
        try {
            date = dateFormat.get().parse(s);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    /**
     * Negative values are clamped to 0, then rounded HALF_UP to two places: 2.345 gives "2.35" and
     * -3.2 gives "0.00".
     */
    public static String getDecimalFormat(double d) {
        double d1 = 0.0D;
        String s;
        try {
            if (d >= d1)
                d1 = d;
            s = (new BigDecimal(Double.toString(d1))).setScale(2, 4).toString();
        } catch (Exception exception) {
            s = "0.00";
        }
        return s;
    }
    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormat2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

}
