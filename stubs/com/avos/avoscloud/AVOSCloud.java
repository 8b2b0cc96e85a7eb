/*
 * Stand-in for LeanCloud's AVOSCloud, written for this project. LeanCloud's servers can't be reached here and
 * everything (installation, IM) is kept in this process, so there is nothing to configure: the calls are accepted.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String applicationId, String clientKey) {
    }

    public static void setDebugLogEnabled(boolean enable) {
    }

    public static void setLastModifyEnabled(boolean enable) {
    }
}
