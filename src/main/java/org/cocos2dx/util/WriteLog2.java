/*
 * Singleton that appends timestamped lines to a log file once startLog has opened it; before that,
 * write does nothing. Both methods synchronize on the one instance, so lines from different
 * threads don't interleave.
 */
package org.cocos2dx.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//调试日志: startLog之后, 日志也写入外部存储的文件
public class WriteLog2 {
    private static WriteLog2 instance = null;
    private Writer writer = null;

    public static synchronized WriteLog2 getInstance() {
        if (instance == null) {
            instance = new WriteLog2();
        }
        return instance;
    }

    public synchronized void startLog() {
        // The name comes from GameUtilJni.HotDownloadName, so startLog should run after that field
        // is set.
        File file = new File(GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName + "_log.txt");
        try {
            if (writer != null) {
                writer.close();
            }
            // Append mode keeps the lines of earlier runs; a repeated startLog closes the previous
            // writer first.
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            Log.e("WriteLog2", "startLog " + e);
        }
    }

    public synchronized void write(String level, String msg) {
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + level + " " + msg + "\n");
            // Flushing after each line keeps the file current if the process dies.
            writer.flush();
        } catch (IOException e) {
            Log.e("WriteLog2", "write " + e);
        }
    }
}
