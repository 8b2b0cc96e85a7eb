/*
 * Stand-in for LeanCloud's AVAnalytics, written for this project. There is no statistics server to send crash
 * reports to, so enabling them is accepted and nothing is sent.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enable) {
    }
}
