/*
 * Checks runtime permissions and requests those found missing, keeping the result of the latest
 * check in one static list. hasPhoneStatePermission and hasPermission each rebuild that list to
 * hold the one permission they found ungranted, or nothing, and report whether it is empty.
 * requestMissingPermissions then asks for whatever the latest check left, so a check must come
 * first, and a check for another permission in between replaces what will be asked for.
 */
package com.obtetro.coloringbynumber.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static ArrayList<String> requestedPermissions = new ArrayList<>();

    public static boolean hasPhoneStatePermission(AppCompatActivity activity) {

        // Below API 23 permissions are granted at install, so this returns true and leaves the
        // list as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> neededPermissions = new ArrayList<>();
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Clearing before adding keeps entries from an earlier check out of the next request.
            requestedPermissions.clear();
            requestedPermissions.addAll(neededPermissions);
            return requestedPermissions.size() == 0;
        }
        return true;
    }

    public static boolean hasPermission(AppCompatActivity activity, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> neededPermissions = new ArrayList<>();
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permission);
            }
            requestedPermissions.clear();
            requestedPermissions.addAll(neededPermissions);
            return requestedPermissions.size() == 0;
        }
        return true;
    }

    public static void requestMissingPermissions(AppCompatActivity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After a check that found the permission granted, the list is empty, nothing is
            // requested and no result callback follows.
            if (requestedPermissions != null && requestedPermissions.size() > 0) {
                String[] permissions = new String[requestedPermissions.size()];
                permissions = requestedPermissions.toArray(permissions);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }

    public static boolean allGranted(int [] grantResult) {
        // An empty result array counts as not granted.
        if (grantResult.length == 0) return false;
        boolean allGranted = true;
        // One denial is enough: {PERMISSION_GRANTED, PERMISSION_DENIED}, that is {0, -1}, gives
        // false.
        for (int res: grantResult) if (res == PackageManager.PERMISSION_DENIED) allGranted = false;

        return allGranted;
    }
}
