/*
 * Stand-in for cocos2d-x's Cocos2dxGLSurfaceView, written for this project. Without the native engine no GL
 * context is started: the renderer and edit box are kept, and events queued for the GL thread run in order on
 * a thread of their own.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static HandlerThread sGLThread;

    private Cocos2dxRenderer mRenderer;
    private Cocos2dxEditBox mEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditBox editText) {
        mEditText = editText;
    }

    @Override
    public void queueEvent(Runnable r) {
        synchronized (Cocos2dxGLSurfaceView.class) {
            if (sGLThread == null) {
                sGLThread = new HandlerThread("GLThread");
                sGLThread.start();
            }
        }
        new Handler(sGLThread.getLooper()).post(r);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
