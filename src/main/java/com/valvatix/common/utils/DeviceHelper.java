/*
 * Holds device facts in static fields; initialize fills memory from ActivityManager, while
 * mac_address is left for other code to set.
 */
package com.valvatix.common.utils;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceHelper {
    //内存总量(MB)
    public static int memory = 0;
    public static String mac_address = "";

    public static void initialize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes to whole megabytes, truncated: 3072 * 1024 * 1024 bytes gives 3072.
        memory = (int) (info.totalMem / (1024 * 1024));
    }
}
