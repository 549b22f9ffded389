// Stand-in for the Cocos2d-x engine's GL view: keeps its renderer and edit box and starts no GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxRenderer mRenderer;
    private Cocos2dxEditBox mEditText;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditBox editText) {
        mEditText = editText;
    }
}
