/*
 * Formats signed amounts as text, shortening large values to whole millions, and colours a
 * TextView by the sign of the amount. The three colours are read from App resources on the first
 * setAssets call and cached in static fields for later calls.
 */
package com.daldavio.util;

import android.widget.TextView;

import com.daldavio.App;
import com.daldavio.R;

public class AssetsUtil {
    /**
     * Cached colour ints that stay null until the first setAssets call loads them.
     */
    private static Integer winColor;
    private static Integer loseColor1;
    private static Integer loseColor2;

    public static String getFixedAssets(long assets) {
        return getFixedAssets(assets, false);
    }

    public static String getFixedAssetsWithSymbol(long assets) {
        return getFixedAssets(assets, true);
    }

    /**
     * Only values of 10,000,000 or more are shortened, by integer division: 12,345,678 becomes
     * "12M" and 9,999,999 stays whole. Negative values are never shortened, so -20,000,000 prints
     * in full. force adds "+" to zero as well, giving "+0".
     */
    private static String getFixedAssets(long assets, boolean force) {
        String level = "";
        if (assets >= 1000000 * 10) {
            assets /= 1000000;
            level = "M";
        }

        return (assets >= 0 && force ? "+" : "") + assets + level;
    }


    public static void setAssets(TextView textView, long assets) {
        setAssets(textView, assets, false, 1);
    }

    public static void setAssetsWithSymbol(TextView textView, long assets) {
        setAssets(textView, assets, true, 1);
    }

    public static void setAssetsWithSymbol2(TextView textView, long assets) {
        setAssets(textView, assets, true, 2);
    }

    /**
     * Zero and positive amounts get the win colour. A negative amount gets loseColor1 when
     * loseLevel is 1 and loseColor2 for any other value.
     */
    private static void setAssets(TextView textView, long assets, boolean force, int loseLevel) {
        if (AssetsUtil.winColor == null) {
            AssetsUtil.winColor = App.getInstance().getResources().getColor(R.color.font_record_win_1);
        }

        if (AssetsUtil.loseColor1 == null) {
            AssetsUtil.loseColor1 = App.getInstance().getResources().getColor(R.color.font_record_lose_1);
        }

        if (AssetsUtil.loseColor2 == null) {
            AssetsUtil.loseColor2 = App.getInstance().getResources().getColor(R.color.font_record_lose_2);
        }

        if (assets >= 0) {
            textView.setTextColor(winColor);
        } else {
            textView.setTextColor(loseLevel == 1 ? loseColor1 : loseColor2);
        }

        textView.setText(AssetsUtil.getFixedAssets(assets, force));
    }
}
