/*
 * Installs a process-wide uncaught-exception handler. For each crash it turns the stack trace and
 * its cause chain into a JSON array holding one object under "reason", sends that as a "crash"
 * task event through QQSDKAnalytics, and then passes the exception on to the handler that was
 * installed before it. The instance comes from getInstance, and nothing is installed until init is
 * called with a Context. The reason text is capped at 16384 UTF-8 bytes without splitting a
 * multi-byte character.
 */
package com.qq.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.qq.control.QQSDKAnalytics;
import com.qq.tools.Util_Loggers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String KEY_CRASH_REASON = "reason";
    public static final String APP_CRASH_EVENT_NAME = "crash";

    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类
    @SuppressLint("StaticFieldLeak")
    private volatile static CrashHandler mCrashHandler; // CrashHandler实例
    private Context mContext; // 程序的Context对象

    private static final int CRASH_REASON_LENGTH_LIMIT = 16384;

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (mCrashHandler == null) {
            synchronized (CrashHandler.class) {
                if (mCrashHandler == null) {
                    mCrashHandler = new CrashHandler();
                }
            }
        }
        return mCrashHandler;
    }


    /**
     * 初始化
     */
    public void init(Context context) {
        // The previous default handler is captured before this one replaces it, so crashes can
        // still be passed on to it afterwards.
        mContext = context.getApplicationContext();
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Reporting happens first, before control passes to the earlier handler or the process is
        // killed.
        dumpExceptionToFile(e);
        // 如果系统提供了默认的异常处理器，则交给系统去结束程序，否则就由自己结束自己
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }


    @SuppressLint("SimpleDateFormat")
    private void dumpExceptionToFile(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        // Every line-break style becomes "<br>", so the reason is stored as one line of text.
        result = result.replaceAll("(\r\n|\n\r|\n|\r)", "<br>");
        try {
            JSONArray crash_info_arr = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                if (result.getBytes("UTF-8").length > CRASH_REASON_LENGTH_LIMIT) {
                    byte[] maxbytes = result.getBytes("UTF-8");
                    if (maxbytes.length > CRASH_REASON_LENGTH_LIMIT) {
                        // 截断时不拆开多字节的UTF-8字符
                        if ((maxbytes[CRASH_REASON_LENGTH_LIMIT] & 0x80) != 0) {
                            int i = 0;
                            while ((maxbytes[CRASH_REASON_LENGTH_LIMIT - i - 1] & 0x80) > 0
                                    && ((maxbytes[CRASH_REASON_LENGTH_LIMIT - i - 1] & 0x40) == 0)) {
                                i++;
                            }
                            // A lead byte is dropped together with its continuations. An ASCII
                            // byte (high bit clear) is kept, and the cut falls just after it.
                            if ((maxbytes[CRASH_REASON_LENGTH_LIMIT - i - 1] & 0x80) > 0) {
                                maxbytes = Arrays.copyOf(maxbytes, CRASH_REASON_LENGTH_LIMIT - i - 1);
                            } else {
                                maxbytes = Arrays.copyOf(maxbytes, CRASH_REASON_LENGTH_LIMIT - i);
                            }
                        } else {
                            // The byte at the limit is ASCII, so cutting exactly at 16384 splits
                            // nothing.
                            maxbytes = Arrays.copyOf(maxbytes, CRASH_REASON_LENGTH_LIMIT);
                        }
                    }
                    object.put(KEY_CRASH_REASON, new String(maxbytes, "UTF-8"));
                } else {
                    object.put(KEY_CRASH_REASON, result);
                }
            } catch (UnsupportedEncodingException unsupportedEx) {
                // Without UTF-8 the cap falls back to 8 * 1024 characters instead of bytes.
                if (result.length() > 8 * 1024) {
                    object.put(KEY_CRASH_REASON, result.substring(0, 8 * 1024));
                }
            }
            crash_info_arr.put(object);
            String info = crash_info_arr.toString();
            // The payload is a one-element array such as [{"reason":"..."}].
            QQSDKAnalytics.instance().logTaskEvent(APP_CRASH_EVENT_NAME, info);
            Util_Loggers.LogE("CrashHandler info  = " + info);
        } catch (Exception e) {
            Log.e("ads", "CrashHandler info  = " + e.getMessage());
        }
    }

}
