/*
 * Loads the channel identifiers from an asset properties file into static fields that other
 * classes, such as CenterUrlHelper, read later.
 */
package com.valvatix.game;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    public static String channelId = "";
    public static String childChannelId = "";
    public static String plat_id = "";

    //从assets/channel.properties读取渠道信息
    public static void readChannelId(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("channel.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            // A missing or unreadable file stops the app with an unchecked exception, while keys
            // absent from a file that loads become empty strings.
            throw new RuntimeException("channel.properties未配置或配置错误");
        }
        channelId = pro.getProperty("channelId", "");
        childChannelId = pro.getProperty("childChannelId", "");
        plat_id = pro.getProperty("plat_id", "");
    }
}
