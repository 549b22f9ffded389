/*
 * Robolectric tests for the avatar flows of BaseActivity: a gallery picture leads to a crop
 * request and a multipart upload whose reply reaches the game, a camera shot is cropped from its
 * file URI, and an album image reaches the game as Base64 PNG. Each test drives the activity by
 * feeding results through ShadowActivity and checks the scripts that scripts() returns.
 */
package com.valvatix.game;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvatarTest extends GameTest {
    // answers the picker's request, then returns the crop request that follows it
    private static Intent answer(ShadowActivity activity, Intent data) {
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Idling the main looper lets the activity handle the result and start the crop request
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getNextStartedActivityForResult().intent;
    }

    @Test
    public void galleryPictureIsCroppedAndPosted() throws Exception {
        final String[] posted = new String[2];
        // Binding to port 0 lets the system pick a free port, which is read back for the proxy
        // settings.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted[0] = exchange.getRequestURI().toString();
            // ISO-8859-1 maps each byte to one char, so the PNG signature's first byte 0x89 stays
            // comparable as the char u0089.
            posted[1] = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"status\":1}".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // api.example is the game's server: the proxy settings send it to the loopback server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            BaseActivity activity = Start.launch(null).get();
            // OpenCamera starts the picker first; answer then replies with a content URI and
            // returns the crop request.
            activity.OpenCamera();
            Uri picture = Uri.parse("content://media/external/images/media/7");
            Intent crop = answer(shadowOf(activity), new Intent().setData(picture));
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(picture, crop.getData());
            // The crop result carries a small bitmap in the data extra, which is what gets
            // uploaded.
            Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            waitFor(() -> !scripts().isEmpty());
            // Code 1 means success, and data is the server's reply as a JSON string, so its quotes
            // are escaped once more.
            assertEquals("uploadAvatarCallback({\"code\":1,\"data\":\"{\\\"status\\\":1}\"})", scripts().get(0));
            // The api query begins with the percent-encoded JSON from CenterUrlHelper, %7B%22
            // being the encoded opening brace and quote.
            assertTrue(posted[0].startsWith("http://api.example/index.php/1/100/member/avatar?api=%7B%22plat_id%22%3A%221%22"));
            // The part header must be followed directly by the PNG bytes.
            assertTrue(posted[1].contains("filename=\"avatar.png\"\r\nContent-Type: image/png\r\n\r\n\u0089PNG"));

            // With the server stopped, the result for request code 3 is expected to start another
            // upload that fails and reports code 0 with the error text.
            server.stop(0);
            activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            waitFor(() -> scripts().size() == 2);
            assertTrue(scripts().get(1).startsWith("uploadAvatarCallback({\"code\":0,"));
        } finally {
            // Clearing the proxy properties keeps later tests in the same JVM from routing through
            // the loopback port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    // Android scans a camera's file:// output through the media provider, which Robolectric lacks: this one keeps the file's uri
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPictureIsCroppedFromItsFile() {
        // Registers MediaScan under the media store authority before the activity starts, so the
        // activity's scan calls reach it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        BaseActivity activity = Start.launch(null).get();
        activity.OpenCameraZhaopian();
        // The camera request's EXTRA_OUTPUT must be a file URI, and the crop request that follows
        // a result with null data must reuse that same URI.
        Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme());
        assertEquals(output, answer(shadowOf(activity), null).getData());
    }

    @Test
    public void albumImageReachesTheGameAsBase64() throws Exception {
        BaseActivity activity = Start.launch(null).get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3x2 PNG for the second attempt; the first attempt feeds bytes that are not an
        // image.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/8");
        // With invalid data disallowed, decoding the text bytes fails, so the first pick must send
        // no script.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("no image".getBytes()));
        activity.openAlbum();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertTrue(scripts().isEmpty());
        // Replaces the stream for the same URI, so the second pick decodes a real image.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.openAlbum();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        String script = scripts().get(0);
        assertTrue(script.startsWith("openAlbumCallback("));
        // 18 is the length of openAlbumCallback( and cutting it plus the closing parenthesis
        // leaves the JSON argument.
        JSONObject result = new JSONObject(script.substring(18, script.length() - 1));
        assertEquals(1, result.getInt("code"));
        // The img field decodes back to a bitmap of the original 3 by 2 size, so the picture
        // reached the game whole.
        byte[] img = Base64.decode(result.getString("img"), Base64.DEFAULT);
        Bitmap back = BitmapFactory.decodeByteArray(img, 0, img.length);
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
    }
}
