// Stand-in for the load-more fork of Ultra Pull-To-Refresh (in.srain.cube.views.ptr), written for this project.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {

    /**
     * A pull-up may start when the content is already scrolled to its bottom.
     */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content == null || !content.canScrollVertically(1);
    }
}
