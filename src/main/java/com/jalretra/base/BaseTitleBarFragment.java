/*
 * Builds a fragment view from a layout chosen by the subclass, which holds an optional title bar
 * and a LinearLayout content area, then inserts the view from createView into that area.
 * Subclasses supply the three resource ids, and an id of 0 skips the lookup for that part.
 */
package com.jalretra.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalretra.view.titleBar.BaseTitleBar;

public abstract class BaseTitleBarFragment<T extends BaseTitleBar> extends BaseFragment {
    protected T mTitleBar;
    protected LinearLayout mContentContainer;

    protected abstract int onGetFrameLayoutId();

    protected abstract int onGetContainerId();

    protected abstract int onGetTitleBarId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(onGetFrameLayoutId(), null);
        int titleBarId = onGetTitleBarId();
        // With a title bar id of 0, mTitleBar stays null and onTitleBarCreated is not called;
        // setTitle checks for that.
        if (titleBarId != 0) {
            mTitleBar = (T) viewGroup.findViewById(titleBarId);
            onTitleBarCreated(mTitleBar);
        }
        int containerId = onGetContainerId();
        if(containerId != 0) {
            mContentContainer = (LinearLayout) viewGroup.findViewById(containerId);
        }
        View view = createView(inflater, viewGroup, savedInstanceState);
        // MATCH_PARENT on both axes makes the created content fill the container.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContentContainer.addView(view);
        return viewGroup;
    }

    protected void onTitleBarCreated(T titleBar) {
    }

    public T getTitleBar() {
        return mTitleBar;
    }

    /**
     * Resolves the string resource and delegates to setTitle(String).
     */
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
    }
}
