package com.jalretra.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalretra.base.BaseApp;

/**
 * Resource lookups. The overloads without a Context use the application.
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return getString(BaseApp.getInstance(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Looks a string up by its resource name; null when there is no string of that name.
     */
    public static String getString(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        return context.getString(resId);
    }

    public static float getDimen(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
