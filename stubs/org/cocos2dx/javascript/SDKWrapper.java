/* Stand-in for the cocos2d-x project template's SDKWrapper, written for this project: keeps the GL view. */
package org.cocos2dx.javascript;

import android.opengl.GLSurfaceView;

public class SDKWrapper {
    private static final SDKWrapper sInstance = new SDKWrapper();
    private GLSurfaceView mGLSurfaceView;

    public static SDKWrapper getInstance() {
        return sInstance;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
    }
}
