// Stand-in for the Cocos2d-x engine's bridge into the game's script: there is no JavaScript engine,
// so each string the script would run is logged under this class's tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
