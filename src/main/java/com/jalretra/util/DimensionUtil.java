/*
 * Converts dp and sp values to pixels from the display density; the Context and View overloads
 * only fetch Resources.
 */
package com.jalretra.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class DimensionUtil
{
    public static int dipToPix(Context context, float dip){
       return dipToPix(context.getResources(), dip);
    }

    public static int dipToPix(View view, float dip){
        return dipToPix(view.getResources(), dip);
    }

    public static int dipToPix(Resources resources, float dip){
        float density = resources.getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 3dp at density 1.5 is 4.5 + 0.5 = 5px.
        return (int) (dip * density + 0.5f);
    }

    public static float spToPix(Context context, float sp){
        return spToPix(context.getResources(), sp);
    }

    public static float spToPix(View view, float sp){
        return spToPix(view.getResources(), sp);
    }

    public static float spToPix(Resources resources, float sp){
        // Uses density rather than scaledDensity, so the user's font-size setting has no effect.
        return sp * resources.getDisplayMetrics().density;
    }
}
