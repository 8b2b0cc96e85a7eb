/* Stand-in for cocos2d-x's Cocos2dxEditBox, written for this project: the text field the engine types into. */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditBox extends EditText {
    public Cocos2dxEditBox(Context context) {
        super(context);
    }
}
