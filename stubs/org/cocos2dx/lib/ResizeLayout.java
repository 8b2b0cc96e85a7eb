/* Stand-in for cocos2d-x's ResizeLayout, written for this project: the frame that holds the game's views. */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
    public ResizeLayout(Context context) {
        super(context);
    }
}
