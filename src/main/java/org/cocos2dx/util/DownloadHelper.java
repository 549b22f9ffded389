/*
 * Downloads one URL to a file on a new thread per call, so httpDownload returns at once and
 * reports nothing to its caller; results show up only in the log and, for hot updates, through
 * BaseActivity.
 */
package org.cocos2dx.util;

import android.util.Log;

import com.valvatix.game.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {
    private static DownloadHelper instance = null;

    public static synchronized DownloadHelper instance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    //在后台线程下载url到dir/name; isHotUpdate为true时, 下载完成后记录更新包, 下次启动时解压
    public void httpDownload(final String url, final String dir, final String name, final boolean isHotUpdate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates the folder and any missing parents; Util.copy then closes both
                    // streams after writing the whole body.
                    new File(dir).mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Util.copy(conn.getInputStream(), new FileOutputStream(new File(dir, name)));
                    conn.disconnect();
                    if (isHotUpdate) {
                        // Runs only after the file is fully written, so the recorded update
                        // package is complete.
                        BaseActivity.getInstance().SetunZipFileName();
                    }
                    Log.e("DownloadHelper", "httpDownload done " + dir + name);
                } catch (Exception e) {
                    Log.e("DownloadHelper", "httpDownload " + url + " " + e);
                }
            }
        }).start();
    }
}
