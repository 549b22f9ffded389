/*
 * Uploads one bitmap as a PNG in a multipart/form-data POST on a background thread, then reports
 * to the game on the UI thread. doInBackground returns either the server's reply body or the
 * exception's text and records which one in mOk. onPostExecute wraps that into a JSON object with
 * code 1 or 0 and passes it to the uploadAvatarCallback script. The context given to the
 * constructor must be a Cocos2dxActivity, because onPostExecute casts it.
 */
package com.valvatix.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.GameUtilJni;
import org.cocos2dx.util.Util;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//把头像以PNG文件(multipart/form-data)上传, 服务器的回答或失败交给游戏
public class PostAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * One boundary per process, fixed when the class loads; the header and the body's delimiters
     * must use this same string.
     */
    private static final String BOUNDARY = "----avatar" + System.currentTimeMillis();
    private final Context mContext;
    private final Bitmap mBitmap;
    private boolean mOk = false;

    public PostAsyncTask(Context context, Bitmap bitmap) {
        mContext = context;
        mBitmap = bitmap;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"avatar.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            out.write(png.toByteArray());
            // The closing delimiter adds two trailing dashes, which marks the end of the only
            // part.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            Util.copy(conn.getInputStream(), answer);
            conn.disconnect();
            // Set only after the whole reply has been read; any earlier exception leaves it false,
            // so the game sees code 0 with the error text.
            mOk = true;
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Log.e("PostAsyncTask", "upload " + e);
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", mOk ? 1 : 0);
            jobj.put("data", result);
        } catch (Exception e) {
            Log.e("PostAsyncTask", "result " + e);
        }
        GameUtilJni.callScript((Cocos2dxActivity) mContext, "uploadAvatarCallback(" + jobj + ")");
    }
}
