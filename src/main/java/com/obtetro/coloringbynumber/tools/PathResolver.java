/*
 * Turns a Uri into a file-system path. File or scheme-less Uris give their path, and http gives
 * the whole string. Content Uris are resolved through the media store's DATA column, first by
 * querying the Uri itself and then by image id. getDataColumn is a separate single query that
 * reads the same column for a given selection.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

public class PathResolver {

    /**
     * Returns null for a null Uri or for any other scheme, including https. A content Uri that
     * both queries miss returns an empty string rather than null. Query exceptions are swallowed,
     * and the finally blocks close any cursor still open.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.toString();
        } else if ("content".equals(scheme)) {
            path = "";
            String[] pros = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, pros, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }

            // fall back to looking the image up by its id in the media store
            if (TextUtils.isEmpty(path)) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    String lastPathSegment = uri.getLastPathSegment();
                    // On KitKat and later, a segment like "image:42" is cut at the colon to the id
                    // "42". Without a colon, the whole segment is used as the id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!TextUtils.isEmpty(lastPathSegment) && lastPathSegment.contains(":")) {
                            String[] pieces = lastPathSegment.split(":");
                            lastPathSegment = pieces[1];
                        }
                    }
                    String selection = MediaStore.Images.Media._ID + "= ?";
                    String[] selectionArgs = {lastPathSegment};
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pros, selection, selectionArgs, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return path;
    }

    /**
     * Queries all columns with the selection and no arguments. It returns the DATA value of the
     * first row, or null when the cursor is null, has no rows or lacks that column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }

        return path;
    }
}
