/*
 * Handles app file storage. It downloads a stream into internal storage with progress and optional
 * unzip, deletes folders, preloads images into Glide's disk cache, creates a folder, and saves a
 * bitmap to the camera folder. saveStream is the main path: it writes the stream to <name>.zip or
 * <name>.svg under filesDir, and for a zip it calls unzip and then deletes the archive.
 * resolveInside checks every path that saveStream and unzip write to against its base folder.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetro.coloringbynumber.GlideApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     */
    public static void deleteDirectory(String filePath) {
        deleteRecursive(new File(filePath));
    }

    /**
     * Does nothing unless the argument is an existing directory, so a plain file path is left in
     * place. Children are removed first because File.delete only removes a directory once it is
     * empty.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File file : fileOrDirectory.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursive(file);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Only the URL is used. Glide fetches the image and keeps the original data in its disk cache
     * (DATA strategy) without displaying it.
     */
    public static void loadImage(String url, String signature) {
        GlideApp
                .with(AppUtils.getApplication())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload();
    }

    /**
     * mkdir creates only the last folder level under the external storage root. Any exception is
     * logged rather than thrown.
     */
    public static void createAppFolder() {
        try {
            // 新建文件夹
            File file = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
            if (!file.exists()) {
                file.mkdir(); //新建文件夹
            }
        } catch (Exception e) {
            LogUtil.logWithTag(TAG, e.getMessage());
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to DCIM/Camera/<filename>.jpg. It then inserts the
     * bitmap into MediaStore with the file path as its title, broadcasts a media scan for the file
     * and shows a toast. An exception while writing is swallowed, and the MediaStore and broadcast
     * steps still run.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        File outputFile = null;
        String filePath = null;
        try {
            String packageName = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator
                    + "Camera" + File.separator;
            outputFile = new File(packageName, filename + ".jpg");
            filePath = outputFile.toString();
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filePath, null);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile));    //获取URI
        context.sendBroadcast(scannerIntent);    //发送广播
        AppUtils.showShortToast("图片保存成功");
    }

    /**
     * Compares canonical paths with a trailing separator added to the base. A child like "../x",
     * or one landing in sibling "files2" next to base "files", fails the check and raises an
     * IOException, while "a.svg" passes.
     */
    private static File resolveInside(File baseDir, String child) throws IOException {
        File target = new File(baseDir, child);
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Path is outside of the target directory: " + child);
        }
        return target;
    }

    /**
     * Extracts into descDir/zipFileName. Entries starting with "__MAC" are skipped, and directory
     * entries only make sure that folder exists.
     */
    private static void unzip(String zipFilePath, String descDir, String zipFileName) throws Exception {
        File pathFile = resolveInside(new File(descDir), zipFileName);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                //entry.getName() :__MACOSX/xxxxx.svg
                if (entry.getName().startsWith("__MAC")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    pathFile = new File(descDir + "/" + zipFileName);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    continue;
                }
                // each entry is written as <zipFileName><extension> inside the target folder
                String entryName = entry.getName();
                // The suffix starts at the first dot anywhere in the entry name: entry "cat.svg"
                // with zipFileName "42" becomes 42/42.svg. Entries with the same suffix write to
                // the same file, so the later one replaces the earlier. A name with no dot makes
                // substring throw, which ends the unzip.
                String suffix = entryName.substring(entryName.indexOf("."));
                File targetFile = resolveInside(new File(descDir + File.separator + zipFileName), zipFileName + suffix);
                FileOutputStream os = new FileOutputStream(targetFile);
                try {
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = zip.read(bytes)) != -1) {
                        os.write(bytes, 0, len);
                        os.flush();
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Progress runs from 0 to 95 as bytes arrive, and is reported only when a callback is given
     * and total is positive: 4096 of 8192 bytes gives (int)(0.5 * 95) = 47.
     */
    public static void saveStream(String fileName, InputStream inputStream, boolean isZip, long total, IntCallback callback) throws Exception {
        String fileType;
        if (isZip) {
            fileType = ".zip";
        } else {
            fileType = ".svg";
        }
        String path = AppUtils.getApplication().getFilesDir().getAbsolutePath();
        FileOutputStream outputStream = new FileOutputStream(resolveInside(new File(path), fileName + fileType));
        try {
            byte[] bytes = new byte[8 * 1024];
            int cur = -1;
            long current = 0;
            while ((cur = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, cur);
                if (callback != null && total > 0) {
                    current += cur;
                    callback.onIndexChanged((int) (current * 1f / total * 95));
                }
            }
            // Flushed before unzip, which reopens the archive by its path.
            outputStream.flush();

            if (isZip) {
                unzip(path + "/" + fileName + fileType, path, fileName);

                // 删除zip
                File zip = new File(path + "/" + fileName + fileType);
                if (zip.exists()) zip.delete();
            }
        } finally {
            // Both streams are closed whether writing or unzipping succeeds or throws, and any
            // exception still reaches the caller.
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(outputStream);
        }
    }
}
