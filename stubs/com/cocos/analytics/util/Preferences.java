/* Stand-in for the Cocos Analytics SDK's preferences, written for this project: a SharedPreferences file. */
package com.cocos.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private final SharedPreferences mPreferences;

    public Preferences(Context context) {
        mPreferences = context.getSharedPreferences("cocos_analytics", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
