/*
 * Static helpers that save bitmaps or streams into app storage and build ACTION_SEND intents for
 * sharing images, videos and email. Share methods turn a file path into a Uri. Some first look for
 * a matching MediaStore video row through findVideoUri. Otherwise they use a FileProvider Uri with
 * the package name as authority on Android N and later, or a plain file Uri before that. Methods
 * aimed at one fixed app first check that it is installed and show a toast string resource if it
 * is not.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.paint.number.color.draw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaShareUtils {
    /**
     * 根据文件路径获取视频 Uri，以便分享视频分享消息
     *
     * @param videoPath 视频文件路径
     * @return 视频的 Uri
     */
    public static Uri findVideoUri(Context context, String videoPath) {
        Uri ext_content_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        String[] mStrings = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        String where = MediaStore.Video.Media.DATA + "=?";
        // The selection already filters on DATA equal to videoPath, and the loop below re-checks
        // each row for an exact match, skipping rows when the DATA column is missing.
        Cursor cursor = cr.query(ext_content_uri, mStrings, where, new String[]{ videoPath }, null);
        Uri frag_uri_terminator = null;
        // The cursor is closed after the lookup. With no exact match, the result stays
        // null.
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int img_path_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if ( img_path_index != -1 && cursor.getString(img_path_index).equals(videoPath) ) {
                    long mVideoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    frag_uri_terminator = ContentUris.withAppendedId(ext_content_uri, mVideoId);
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return frag_uri_terminator;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to PaintlyStorage.getFilePath(filePath + ".jpg").
     * Failures are only printed, and the caller gets no signal.
     */
    public static void saveBitmapAsJpg(Bitmap bitmap, String filePath){
        String path = PaintlyStorage.getFilePath(filePath + ".jpg");
        File file = new File(path);
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The bitmap is recycled right after compress, so the caller must not draw or reuse it
            // once this returns.
            bitmap.recycle();
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Same flow as saveBitmapAsJpg, including the recycle and the printed-only failures, but it
     * compresses with PNG, for which Android ignores the quality argument.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String filePath){
        String path = PaintlyStorage.getFilePath(filePath + ".jpg");
        File file = new File(path);
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            bitmap.recycle();
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Copies the whole stream to PaintlyStorage.getFilePath(filePath + ".jpg") and returns the
     * absolute path, or "" on any exception. Both streams are closed on every path, including the
     * caller's input stream.
     */
    public static String writeStreamToFile(InputStream inputStream, String filePath){
        String path = PaintlyStorage.getFilePath(filePath + ".jpg");
        File file = new File(path);
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Copies in 2048-byte chunks and stops once read returns a count that is not positive,
            // which includes the -1 end-of-stream marker.
            byte[] buffer = new byte[2048];
            int c = 0;
            outputStream = new FileOutputStream(file);
            while ((c = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, c);
            }
            outputStream.flush();
            // The finally block still runs after this return, so both streams are closed before
            // the path reaches the caller.
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.logWithTag("XYZ==paint", e.getMessage());
        } finally {
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(outputStream);
        }
        return "";
    }

    /**
     * Resolves the image against the app's internal files directory: getFilesDir() plus "/" plus
     * subImagePath.
     */
    public static boolean shareImageToWeChat(Context context, String description, String subImagePath) {
        File App_Folder = context.getFilesDir();
        return shareImageToWeChatTimeline(context, description, App_Folder.getAbsolutePath()+"/", subImagePath);
    }

    /**
     * Returns true only once the share activity has been started; a missing target app or any
     * exception shows a toast and yields false.
     */
    public static boolean shareImageToWeChatTimeline(Context context, String description, String filePath, String fileName) {
        try {
            File shareFile = new File(filePath + fileName);
            // When nothing exists at filePath+fileName, the bundled share_base.png asset is copied
            // there first, so later calls find that copy and skip this step.
            if (!shareFile.exists()) {
                InputStream inputStream = context.getAssets().open("share_base.png");

                OutputStream outputStream = new FileOutputStream(shareFile);
                byte[] buffer = new byte[ 2048 ];
                int numRead = 0;
                while ( (numRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, numRead);
                }
                outputStream.flush();
                AppUtils.closeQuietly(inputStream);
                AppUtils.closeQuietly(outputStream);
            }


            // Launches a fixed activity of the target package directly, without a chooser.
            if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                Intent shareIntent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                shareIntent.setComponent(comp);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // The stream extra is added only when the path is a regular file; otherwise the
                // intent goes out with just the type and caption.
                if(shareFile.isFile() && shareFile.exists()){
                    Uri mediaUri = null;
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                        //open image file from local file
                        mediaUri = FileProvider.getUriForFile(context, context.getPackageName() , shareFile);
                    } else {
                        mediaUri = Uri.fromFile(shareFile);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                }
                // caption text for the WeChat Moments post
                shareIntent.putExtra("Kdescription", TextUtils.isEmpty(description) ? "" : description);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The grant flags let the receiving app open the FileProvider content Uri; on N
                // and later that Uri is not readable by another app without such a grant.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivity(shareIntent);
                return true;
            } else {
                // Not installed shows string_34, while any exception during the asset copy or the
                // launch shows string_35 instead.
                AppUtils.showShortToastRes(R.string.string_34);
            }
        } catch (Exception e) {
            LogUtil.logWithTag("XYZ==", e.getMessage());
            AppUtils.showShortToastRes(R.string.string_35);
        }
        return false;
    }

    /**
     * Opens the system chooser for a video share, with subject placed in EXTRA_SUBJECT.
     */
    public static void shareVideoChooser(Context context, String subject, String title , String filePath)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        File file = new File(filePath);

        // A MediaStore content Uri for the exact path is tried first; a FileProvider or file Uri
        // is built only when no row matches.
        Uri photoURI = findVideoUri(context, filePath);
        if (photoURI == null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider uses the app's package name as authority, so a provider with that
                // authority must be declared and must cover filePath, or getUriForFile throws
                // IllegalArgumentException.
                photoURI = FileProvider.getUriForFile(context, context.getPackageName(), file);
            } else {
                photoURI = Uri.fromFile(file);
            }
        }
        LogUtil.logWithTag("MicroMsg", photoURI);

        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        // NEW_TASK is set on both the inner intent and the chooser, which lets a non-activity
        // Context start them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent choose = Intent.createChooser(intent,"数字彩绘");
        choose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(choose);
    }
    public static void shareFileChooser(Context context, String subject, String title , String filePath, String fileType)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if ( fileType.equals("image") )
        {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        File file = new File(filePath);
        Uri photoURI = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            photoURI = Uri.fromFile(file);
        }

        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent choose = Intent.createChooser(intent,"数字彩绘");
        choose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(choose);
    }
    /**
     * Checks that the chosen app is installed, showing string_34 and returning if not, then sends
     * filePath to a fixed activity of that app.
     */
    public static void shareImageToWeChatOrQq(Context context, boolean isWechat, String filePath, String fileType) {
        if (isWechat) {
            if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                AppUtils.showShortToastRes(R.string.string_34);
                return;
            }
        } else {
            if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq") ) {
                AppUtils.showShortToastRes(R.string.string_34);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        if ( fileType.equals("image") )
        {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "");

        File file = new File(filePath);

        // The video lookup runs whatever fileType is; when no row matches, the Uri is built from
        // the file instead.
        Uri photoURI = findVideoUri(context, filePath);
        if (photoURI == null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(context, context.getPackageName(), file);
            } else {
                photoURI = Uri.fromFile(file);
            }
        }
        LogUtil.logWithTag("MicroMsg", photoURI);

        if (isWechat) {
            intent.setComponent( new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        } else {
            intent.setComponent( new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        }
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent choose = Intent.createChooser(intent,"数字彩绘");
        choose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(choose);
    }

    /**
     * Sends an email intent through a chooser titled by R.string.send_email. A non-empty body
     * marks the intent text/html. An empty or null body uses application/octet-stream and sends
     * empty text, since null is replaced with "" before Html.fromHtml.
     */
    public static void sendEmail(Context context, String subject, String body, String recipient, Uri uri) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        //Do we have HTML?
        if (body != null && !body.equals("")) {
            emailIntent.setType("text/html");
        } else {
            emailIntent.setType("application/octet-stream");
        }

        //Send to someone
        if (recipient != null && !recipient.equals("")) {
            // The recipient is added only when non-empty, so otherwise the mail app opens with no
            // To address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
        }

        //Add a subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body == null ? "" : body));

        // Attaches uri only when it is non-null and its string form is non-empty.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        //Title of intent
        Intent customIntent = Intent.createChooser(emailIntent, context.getString(R.string.send_email));
        // Unlike the other share methods, no FLAG_ACTIVITY_NEW_TASK is set here, so context must
        // be one that can start activities on its own, such as an Activity.
        context.startActivity(customIntent);
    }
}
