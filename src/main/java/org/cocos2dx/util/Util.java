/*
 * Small helpers: copy moves a stream fully and closes both ends, and getOutputMediaFile names a
 * new picture file, which needs initialize to have set the context first.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
    private static Context mContext;

    public static void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    //相机拍照保存的文件
    public static File getOutputMediaFile() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Names differ only by millisecond timestamp, so two calls within the same millisecond get
        // the same file.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    //把in全部写入out, 然后关闭两者
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        // Both streams are closed here, out before in, so callers pass fresh streams and must not
        // use them afterwards.
        out.close();
        in.close();
    }
}
