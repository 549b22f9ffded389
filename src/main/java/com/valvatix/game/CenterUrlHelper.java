/*
 * Builds the api query value for the avatar upload from AppConfig and DeviceHelper fields, so
 * AppConfig.readChannelId should have run first.
 */
package com.valvatix.game;

import com.valvatix.common.utils.DeviceHelper;

import org.json.JSONObject;

import java.net.URLEncoder;

public class CenterUrlHelper {
    //上传头像接口的api参数: 平台, 渠道和mac, URL编码
    public static String getUploadParam() {
        try {
            JSONObject api = new JSONObject();
            api.put("plat_id", AppConfig.plat_id);
            api.put("channelId", AppConfig.channelId);
            api.put("childChannelId", AppConfig.childChannelId);
            api.put("mac", DeviceHelper.mac_address);
            // Encoding turns the JSON's braces and quotes into percent escapes so the value fits
            // in a query string, e.g. { becomes %7B and a quote becomes %22.
            return URLEncoder.encode(api.toString(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
