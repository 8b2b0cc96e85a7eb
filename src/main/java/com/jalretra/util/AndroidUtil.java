/*
 * Small Android helpers: a hash of the app's signing certificate, the package name, and placing a
 * phone call with or without a confirmation dialog.
 */
package com.jalretra.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.jalretra.view.DefaultDialog;

import java.security.MessageDigest;

public class AndroidUtil {
    /**
     * Hashes each signing certificate with SHA-1 and Base64-encodes it. The loop keeps only the
     * last result, and null is returned when there are no signatures. Base64.DEFAULT output ends
     * with a line break.
     */
    public static String getKeyHash(Context context)throws Exception{

            PackageInfo info = context.getPackageManager().getPackageInfo(getAppPackageName(context), PackageManager.GET_SIGNATURES);
            String hashKey = null;
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(),Base64.DEFAULT);
            }
            return hashKey;
    }

    public static String getAppPackageName(Context context){
        return context.getPackageName();
    }

    /**
     * The call starts only after the positive button is pressed.
     */
    public static void callPhoneWithConfirm(final Context context, final String phone){
        new DefaultDialog.Builder(context).setTitle("是否拨打电话?").setMessage("是否拨打电话:"+phone).setNegativeButton().setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone(context, phone);
            }
        }).create().show();
    }

    public static void callPhone(Context context, String phone){
        // ACTION_CALL dials at once without the dialer asking, which Android permits only when the
        // CALL_PHONE permission is granted.
        Intent it = new Intent(Intent.ACTION_CALL);
        it.setData(Uri.parse("tel:"+phone));
        context.startActivity(it);
    }
}
