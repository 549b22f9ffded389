// Stand-in for the OpenInstall install-attribution service: the data comes from the link that opened the app,
// its channelCode parameter as the channel and its other query parameters as the data.
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONObject;

public class OpenInstall {
    private static Uri sOpenedBy;

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        sOpenedBy = uri;
        if (adapter != null) {
            adapter.onWakeUp(toAppData(uri));
        }
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(sOpenedBy == null ? new AppData("", "") : toAppData(sOpenedBy));
    }

    private static AppData toAppData(Uri uri) {
        String channel = "";
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                if ("channelCode".equals(name)) {
                    channel = uri.getQueryParameter(name);
                } else {
                    data.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            // an opaque link has no query parameters
        }
        return new AppData(channel, data.length() == 0 ? "" : data.toString());
    }
}
