/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, written for this project. The engine, its native
 * library and the game scripts are not part of this build: this activity only lets the app's GameActivity
 * build its views and run through its lifecycle.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    protected ResizeLayout mFrameLayout;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    /** Builds the views; a subclass sets mFrameLayout and mGLSurfaceView itself. */
    public void init() {
        mFrameLayout = new ResizeLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
        super.onPause();
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
