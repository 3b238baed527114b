/*
 * Finds installed apps that accept an ACTION_SEND of a given MIME type and sends image or video
 * files to them. findShareTarget and addShareTargets turn PackageManager matches into PictureInfo
 * records. In each record, name holds the package and path holds the activity class.
 * shareFileToTarget feeds those two fields back into an explicit ComponentName. shareVideo and
 * shareFile open the system chooser instead, with shareVideo preferring a MediaStore content Uri
 * found by findVideoUri.
 */
package com.obtetro.coloringbynumber.tools;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

@SuppressLint("InflateParams")
public class ShareIntentHelper
{
    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, the filter that an
     * implicit startActivity applies.
     */
    public static boolean isIntentResolvable(Context context, Intent intent)
    {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Returns null for a null or empty targetName, or when no share activity for assetType
     * matches.
     */
    public PictureInfo findShareTarget(Context context, String targetName, String assetType)
    {
        if (targetName != null && !targetName.equals(""))
        {
            boolean found = false;
            Intent share = new Intent("android.intent.action.SEND");
            share.addCategory("android.intent.category.DEFAULT");
            share.setType(assetType);

            PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> installedApps = pm.queryIntentActivities(share, 0);
            ResolveInfo foundActivity = null;
            ActivityInfo _tempInfo = null;

            for (int j=0; j < installedApps.size(); j++)
            {
                foundActivity = installedApps.get(j);
                if (foundActivity != null)
                {
                    _tempInfo = foundActivity.activityInfo;

                    // Takes the first app whose package name contains targetName anywhere; for
                    // example, "gallery" matches both com.a.gallery and com.b.gallery2, and the
                    // query order decides which one wins.
                    if (_tempInfo != null && _tempInfo.packageName != null && _tempInfo.packageName.indexOf(targetName) > -1)
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (!found)
                return null;

            // The match must carry both a package and an activity class name, since these become
            // the record's name and path.
            if (_tempInfo == null || _tempInfo.packageName == null || _tempInfo.name == null)
                return null;

            PictureInfo info = new PictureInfo();
            info.setIcon( foundActivity.loadIcon(pm) );
            info.setPath(foundActivity.activityInfo.name);
            info.setCategory( foundActivity.loadLabel(pm).toString() );
            info.setName(_tempInfo.packageName);

            return info;
        }

        return null;
    }

    /**
     * Same lookup as MediaShareUtils.findVideoUri, written with early returns; every exit after a
     * non-null cursor closes it.
     */
    public Uri findVideoUri(Context context, String filePath)
    {
        Uri ext_content_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        String[] mStrings = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        String where = MediaStore.Video.Media.DATA+"=?";
        Cursor cursor = cr.query(ext_content_uri, mStrings, where, new String[]{ filePath }, null);

        if (cursor == null)
            return null;

        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return null;
        }

        for (int i=0; i < cursor.getCount(); i++)
        {

            cursor.moveToPosition(i);
            int img_path_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

            // Rows are re-checked for an exact DATA match, and a row is skipped when the DATA
            // column is missing.
            if ( img_path_index == -1 || !cursor.getString(img_path_index).equals(filePath) )
                continue;

            long mVideoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));

            Uri frag_uri_terminator = ContentUris.withAppendedId(ext_content_uri, mVideoId);

            cursor.close();
            return frag_uri_terminator;
        }

        cursor.close();

        return null;
    }


    /**
     * Appends one PictureInfo per share-capable activity to appList and returns that same list;
     * appList must not be null. A null query result returns null and leaves appList unchanged.
     * Nothing is de-duplicated, so calling twice adds every target twice.
     */
    public List<PictureInfo> addShareTargets(Context context, List<PictureInfo> appList, String assetType)
    {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> installedApps = queryShareActivities(context, assetType);

        if (installedApps == null)
            return null;

        for (ResolveInfo foundActivity : installedApps)
        {
            PictureInfo info = new PictureInfo();
            info.setName( foundActivity.activityInfo.packageName );
            info.setPath( foundActivity.activityInfo.name );
            info.setCategory( foundActivity.loadLabel(pm).toString() );
            info.setIcon( foundActivity.loadIcon(pm) );

            appList.add(info);
        }

        return appList;
    }

    /**
     * Uses flags 0 rather than the MATCH_DEFAULT_ONLY used by isIntentResolvable; the DEFAULT
     * category is set on the intent itself.
     */
    public List<ResolveInfo> queryShareActivities(Context context, String shareType)
    {
        Intent share = new Intent("android.intent.action.SEND", null);
        share.addCategory("android.intent.category.DEFAULT");
        share.setType(shareType);

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> installedApps = packageManager.queryIntentActivities(share, 0);

        return installedApps;
    }

    public void shareFileToTarget(Context context, PictureInfo target, String filePath, String fileType)
    {
        if (target == null)
            return;

        File shareFile = new File(filePath);

        Uri mediaUri = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            //open image file from local file
            mediaUri = FileProvider.getUriForFile(context, context.getPackageName() , shareFile);
        } else {
            mediaUri = Uri.fromFile(shareFile);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // target.getName() must hold the package and getPath() the activity class, as set by
        // findShareTarget and addShareTargets.
        intent.setComponent( new ComponentName(target.getName(), target.getPath()));
        intent.putExtra(Intent.EXTRA_STREAM, mediaUri);

        if ( fileType.equals("image") )
        {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Same flow as MediaShareUtils.shareVideoChooser: a MediaStore Uri first, a file-based Uri as
     * fallback, shown through a chooser.
     */
    public void shareVideo(Context context, String subject, String title , String filePath)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        File file = new File(filePath);

        Uri photoURI = findVideoUri(context, filePath);
        if (photoURI == null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(context, context.getPackageName(), file);
            } else {
                photoURI = Uri.fromFile(file);
            }
        }

        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent choose = Intent.createChooser(intent,"数字彩绘");
        choose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(choose);
    }

    /**
     * Like shareVideo, but without the MediaStore lookup and with the MIME type taken from
     * fileType.
     */
    public void shareFile(Context context, String subject, String title , String filePath, String fileType)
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

}
