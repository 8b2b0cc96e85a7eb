// Stand-in for the load-more fork of Ultra Pull-To-Refresh (in.srain.cube.views.ptr), written for this project.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Adds the pull-up (load more) side to PtrHandler.
 */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
