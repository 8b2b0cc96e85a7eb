package com.jalretra.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The activity must forward onRequestPermissionsResult here so the
 * listener given with the request code is called.
 */
public class PermissionHelper {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    private static final SparseArray<OnPermissionListener> sListeners = new SparseArray<>();

    /**
     * True only when every permission is already granted.
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        return getDenied(activity, permissions).length == 0;
    }

    /**
     * Calls onPermissionGranted at once when everything is held; otherwise asks for the missing
     * permissions and keeps the listener until the result for requestCode arrives.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        String[] denied = getDenied(activity, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 permissions are fixed at install time and cannot be asked for.
            listener.onPermissionDenied(denied);
            return;
        }
        sListeners.put(requestCode, listener);
        activity.requestPermissions(denied, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = sListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        sListeners.remove(requestCode);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result means the request was interrupted; nothing was granted.
        if (permissions.length == 0 || !denied.isEmpty()) {
            listener.onPermissionDenied(denied.toArray(new String[denied.size()]));
        } else {
            listener.onPermissionGranted();
        }
    }

    private static String[] getDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }
}
