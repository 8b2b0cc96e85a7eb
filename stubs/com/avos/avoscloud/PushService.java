/*
 * Stand-in for LeanCloud's PushService, written for this project. No push server can be reached, so no push
 * arrives; the activity a push would open is remembered.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }
}
