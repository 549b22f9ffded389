/*
 * Hands install data and a channel to the game script, quoting each as a JSON string so that
 * quotes or backslashes inside them cannot break the generated call.
 */
package com.mykj.mjq.lib;

import com.mykj.mjq.lib.sdk.MingyouSdk;

import org.cocos2dx.util.GameUtilJni;
import org.json.JSONObject;

public class JsBridge {
    //安装数据和渠道交给游戏
    public static void jsGetSpreadCodeCallback(String data, String channel) {
        GameUtilJni.callScript(MingyouSdk.instance().getActivity(),
                "jsGetSpreadCodeCallback(" + JSONObject.quote(data) + "," + JSONObject.quote(channel) + ")");
    }
}
