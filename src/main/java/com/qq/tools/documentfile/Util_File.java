/*
 * Reads manifest meta-data and asset text, copies a file or asset to a path, and saves a picture
 * into the shared image collection. The String, int and album methods catch their own exceptions.
 * They log the error and fall back to "" or 0, or send "0" to the callback, instead of throwing.
 * All byte transfers go through the private copy loop, which leaves closing the streams to its
 * callers' try-with-resources blocks.
 */
package com.qq.tools.documentfile;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写：manifest的meta-data、assets、相册
 */
public class Util_File {

    public static boolean readValueFromManifestForBool(Context context, String key) {
        return Util_Time.readValueFromManifestForBool(context, key);
    }

    /**
     * The meta-data value as text, or "" when the manifest has none under that key.
     */
    public static String readValueFromManifestToString(Context context, String key) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Any value type works, because it is returned through toString: a boolean entry true
            // becomes "true", and an int 5 becomes "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            Util_Loggers.LogE("readValueFromManifestToString " + key + " error = " + e);
            return "";
        }
    }

    /**
     * Reads a file from the assets as UTF-8 text; "" when it cannot be read.
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream is = context.getAssets().open(fileName)) {
            // The whole asset is read into memory before decoding, so a multi-byte character split
            // across two 8 KB chunks still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(is, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Util_Loggers.LogE("getJson " + fileName + " error = " + e);
            return "";
        }
    }

    /**
     * Copies a file, or an asset when no file exists at source, to target. Returns 1 on success and
     * 0 on failure.
     */
    public static int copyFile(Context context, String source, String target) {
        // A real file at source takes priority; otherwise source is treated as an asset path. For
        // example, "data/x.json" with no such file is read from assets/data/x.json.
        File sourceFile = new File(source);
        // Both streams close automatically, also on failure; a missing asset or an unwritable
        // target lands in the catch and returns 0.
        try (InputStream is = sourceFile.exists() ? new FileInputStream(sourceFile) : context.getAssets().open(source);
             OutputStream os = new FileOutputStream(target)) {
            copy(is, os);
            return 1;
        } catch (Exception e) {
            Util_Loggers.LogE("copyFile error = " + e);
            return 0;
        }
    }

    /**
     * Adds the picture at pngPhotoUrl to the album and answers the engine's callback with "1" on
     * success or "0" on failure.
     */
    public static void saveToAlbum(String objectName, String callback, String pngPhotoUrl, int size) {
        String result = "0";
        File photo = new File(pngPhotoUrl);
        Context context = ToolsUtil.getApplication();
        // A missing file or missing context skips the insert and reports "0".
        if (context != null && photo.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            try {
                // Inserting the MediaStore row first yields the uri that the bytes are written
                // into; the name reuses the file's name, and the type is always image/png.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null uri means the insert produced no row, so the result stays "0".
                if (uri != null) {
                    try (InputStream is = new FileInputStream(photo);
                         OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                        copy(is, os);
                        // Set only after the full copy, so a read or write error still reports
                        // "0".
                        result = "1";
                    }
                }
            } catch (Exception e) {
                Util_Loggers.LogE("saveToAlbum error = " + e);
            }
        }
        // Sent on every path, so the engine callback always gets an answer.
        Util_Time.sendUnityMessage(objectName, callback, result);
    }

    /**
     * Streams in 8 KB chunks until read returns -1; it neither closes nor flushes, because the
     * callers own both streams.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }
}
