// Stand-in for the Umeng push service: no push server here; onAppStart logs the app's start.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart " + context.getPackageName());
    }
}
