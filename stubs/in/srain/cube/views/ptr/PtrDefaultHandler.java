// Stand-in for the load-more fork of Ultra Pull-To-Refresh (in.srain.cube.views.ptr), written for this project.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    /**
     * A pull-down may start when the content is already scrolled to its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
