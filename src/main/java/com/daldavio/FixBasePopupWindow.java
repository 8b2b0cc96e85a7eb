/*
 * Popup base class that, on API level N exactly, places the popup itself just below the anchor;
 * every other level uses BasePopupWindow's placement unchanged.
 */
package com.daldavio;

import android.content.Context;
import android.os.Build;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public abstract class FixBasePopupWindow extends BasePopupWindow {

    public FixBasePopupWindow(Context context) {
        super(context);
    }

    public FixBasePopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void showPopupWindow(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int offsetX = getOffsetX();
            int offsetY = getOffsetY();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Gravity 0 means no gravity, so x and y are window coordinates: anchor at (100, 200),
            // height 50, offsets (10, 5) gives (110, 255).
            getPopupWindow().showAtLocation(
                    anchor,
                    0,
                    location[0] + offsetX,
                    location[1] + anchor.getHeight() + offsetY          // 此处修复了偏移问题
                );
        } else {
            super.showPopupWindow(anchor);
        }
    }
}
