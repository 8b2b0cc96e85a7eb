/*
 * Stand-in for cocos2d-x's Cocos2dxJavascriptJavaBridge, written for this project. There is no script engine in
 * this build: the script is only logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        return 0;
    }
}
