/*
 * Small date helpers: a weekend check on the device's default calendar, conversion between
 * "yyyy-MM-dd" strings and epoch milliseconds, and a check of whether a configured number of
 * minutes has passed since install.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 判断当前日期是否为周末
     *
     */
    public static boolean isWeekend() {
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * Parses in the device's default time zone, giving midnight of that day. Any parse failure,
     * including a null string, returns 0.
     */
    public static long parseDateToMillis(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try{
            Date dd = format.parse(date);
            return dd.getTime();
        }catch (Exception ignored){
            return 0;
        }
    }

    public static String formatDate(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(time);
        return format.format(date);
    }

    public static boolean shouldRefresh(Context context){
        // The context is used only for this null check; both times come from GameConfig.
        if(context == null){
            return false;
        }
        boolean res = false;
        long install = GameConfig.getInstallMillis();
        long duration = System.currentTimeMillis() - install;
        // The configured value is in minutes; for example, 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        long limit = GameConfig.getDownLoadDYOmTime() * 60 * 1000;
        // Math.abs means an install time that lies ahead of the current clock also counts as
        // elapsed.
        if(Math.abs(duration) > limit){
            res = true;
        }
        return res;
    }

}
