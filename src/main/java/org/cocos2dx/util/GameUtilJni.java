/*
 * Static bridge from Java to the game's JavaScript: callScript queues a script onto the Cocos2d-x
 * GL thread, where the bridge evaluates it. init supplies the application context that
 * getSdcardPath falls back on when storage is not mounted, and setActivity supplies the activity
 * that WebStartRoomID and onJsAlert use, so both must be called before those methods.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.os.Environment;

import com.valvatix.game.BaseActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameUtilJni {
    public static final String BaseFloderName = "mykjgame";
    public static String appDataPath = "";
    /**
     * Starts as the base folder name; its value also names the debug log file opened by WriteLog2.
     */
    public static String HotDownloadName = BaseFloderName;

    private static Context mContext;
    private static Cocos2dxActivity mActivity;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setActivity(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    //外部存储目录, 未挂载时用应用自己的目录
    public static String getSdcardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return mContext.getFilesDir().getPath();
    }

    //网页链接进入房间
    public static void WebStartRoomID(int roomId) {
        BaseActivity.WebEnterRoom = roomId;
        callScript(mActivity, "WebStartRoomID(" + roomId + ")");
    }

    //网页alert里的goto=目标
    public static void onJsAlert(String target) {
        // JSONObject.quote wraps the target in double quotes and escapes it, so it arrives as a JS
        // string literal.
        callScript(mActivity, "onJsAlert(" + JSONObject.quote(target) + ")");
    }

    //在GL线程把脚本交给游戏
    public static void callScript(Cocos2dxActivity activity, final String script) {
        // evalString must run on the GL thread, so callers on any thread go through runOnGLThread,
        // and the script runs later rather than before this returns.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
