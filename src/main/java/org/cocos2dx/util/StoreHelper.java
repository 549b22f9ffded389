/*
 * Keeps one MAC string in private shared preferences under the key mac; reading before any save
 * gives an empty string.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StoreHelper {
    private static SharedPreferences getStore() {
        return Cocos2dxActivity.getContext().getSharedPreferences("StoreHelper", Context.MODE_PRIVATE);
    }

    public static String getStoreMac() {
        return getStore().getString("mac", "");
    }

    public static void saveStoreMac(String mac) {
        // commit writes synchronously, so the value is on disk when this returns.
        getStore().edit().putString("mac", mac).commit();
    }
}
