/*
 * Writes a Bitmap as PNG, either to the app's private internal storage by file name or to a given
 * File. Both methods print errors and swallow them, so callers get no signal of failure. The
 * internal variant also deletes the partly written file.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static void saveBitmapToInternal(Context context, String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bos = new BufferedOutputStream(fos);
            // PNG is lossless, so the quality argument, 100 here and 90 below, does not change the
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the possibly truncated file so that a later read does not pick up a
            // half-written image.
            context.deleteFile(fileName);
        } finally {
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(bos);
        }
    }

    public static void saveBitmapToFile(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(out);
        }
    }
}
