/*
 * Sends each message both to logcat under one fixed tag and to WriteLog2, which keeps it in a file
 * only after its startLog has run.
 */
package com.mykj.mjq.lib.util;

import android.util.Log;

import org.cocos2dx.util.WriteLog2;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void v(String msg) {
        Log.v(TAG, msg);
        WriteLog2.getInstance().write("V", msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
        WriteLog2.getInstance().write("E", Log.getStackTraceString(e));
    }
}
