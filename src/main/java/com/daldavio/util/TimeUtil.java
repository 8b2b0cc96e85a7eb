/*
 * Turns a count of seconds into text in the largest unit up to hours, with a one-digit fraction
 * shown for hours only.
 */
package com.daldavio.util;

import android.content.Context;

import com.daldavio.App;
import com.daldavio.R;

public class TimeUtil {

    static Context getContext() {
        return App.getInstance();
    }

    /**
     * For 5400 s, the first pass gives 90 minutes with a remainder of 0, and the second gives 1
     * hour with decimal (30/60)*10 = 5, so the result is "1.5" plus the hour label. For 150 s, the
     * result is "2" plus the minute label, because the decimal is dropped below hours. Values of
     * 59 or less, negatives included, stay in seconds.
     */
    public static String autoTimeMaxUnit(int sec) {
        int p = 0;
        int decimal = 0;
        int x = sec;
        // Step up to minutes, then hours; keep one decimal digit of the last remainder
        while ((x / 60) >= 1 && p < 2) {
            decimal = (int) (((float) (x % 60) / 60) * 10);
            p++;
            x /= 60;
        }
        return x + (p == 0 ? getContext().getString(R.string.time_second) : (p == 1 ? getContext().getString(R.string.time_minute) : ((decimal == 0 ? "" : "." + decimal) + getContext().getString(R.string.time_hour))));
    }
}
