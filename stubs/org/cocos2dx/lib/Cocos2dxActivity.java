// Stand-in for the Cocos2d-x engine's activity: no renderer and no JavaScript engine.
// There is no GL thread here, so runOnGLThread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    protected ViewGroup mViewGroupLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    // the engine lays its views into mViewGroupLayout; without a renderer it has none to add
    public void setViewGroupLayout() {
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
