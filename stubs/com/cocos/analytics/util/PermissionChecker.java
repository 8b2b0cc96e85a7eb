/* Stand-in for the Cocos Analytics SDK's permission checker, written for this project. */
package com.cocos.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Hex SHA-1 digest of the text. */
    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
