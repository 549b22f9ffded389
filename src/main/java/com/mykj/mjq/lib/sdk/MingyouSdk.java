/*
 * Lazily created process-wide singleton that holds the Cocos2d-x activity; initInActivity must run
 * before getActivity is used, since until then getActivity returns null.
 */
package com.mykj.mjq.lib.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MingyouSdk {
    private static MingyouSdk instance = null;
    private Cocos2dxActivity activity;

    public static synchronized MingyouSdk instance() {
        if (instance == null) {
            instance = new MingyouSdk();
        }
        return instance;
    }

    public void initInActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public Cocos2dxActivity getActivity() {
        return activity;
    }
}
