/*
 * Tests the hot-update path against a local HTTP server that answers every path with a small zip
 * holding src/main.js. The update helper asks the activity to download that zip with a given MD5
 * and waits until the "hotdownload" preference names the downloaded file. It then starts the
 * activity a second time. That second start must set both preferences back to "1" and, when the
 * MD5 matches, unpack the zip under the hot-download assets folder. The zip and server are built
 * before each test, and the server is stopped after it.
 */
package com.valvatix.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.util.FileMDFive;
import org.cocos2dx.util.GameUtilJni;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HotUpdateTest extends GameTest {
    private HttpServer server;
    /**
     * Holds the package bytes served for every request; the MD5 test hashes these same bytes.
     */
    private byte[] zip;

    @Before
    public void serveZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("src/"));
        out.putNextEntry(new ZipEntry("src/main.js"));
        out.write("var v = 2;".getBytes("UTF-8"));
        out.close();
        zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which update reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is known up front, so it goes out as a fixed Content-Length rather than
            // chunked.
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private File update(String md5) throws Exception {
        BaseActivity activity = Start.launch(null).get();
        final SharedPreferences sp = activity.getSharedPreferences("Datadefault", Context.MODE_PRIVATE);
        activity.DownloadZIPAct("http://127.0.0.1:" + server.getAddress().getPort() + "/res/v2.zip", md5);
        // Ends once the preference holds the downloaded file's path. The default "1" is the same
        // value the next start is expected to leave behind.
        waitFor(() -> sp.getString("hotdownload", "1").endsWith("/download/v2.zip"));
        Start.launch(null);
        assertEquals("1", sp.getString("hotdownload", null));
        assertEquals("1", sp.getString("hotdownloadmd5", null));
        return new File(GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName + "/assets/src/main.js");
    }

    @Test
    public void downloadedPackageIsUnpackedAtTheNextStart() throws Exception {
        File temp = File.createTempFile("pkg", ".zip");
        Files.write(temp.toPath(), zip);
        // The expected MD5 is that of the very bytes the server sends, upper-cased, so the
        // download is accepted.
        File unpacked = update(FileMDFive.getFileMD5(temp).toUpperCase());
        assertEquals("var v = 2;", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
    }

    @Test
    public void packageWithAWrongMd5IsNotUnpacked() throws Exception {
        assertFalse(update("00000000000000000000000000000000").exists());
    }

    @Test
    public void createTextMakesTheDownloadAndAssetsFolders() throws Exception {
        BaseActivity activity = Start.launch(null).get();
        activity.CreateText();
        String base = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName;
        assertTrue(new File(base + "/download").isDirectory());
        assertTrue(new File(base + "/assets").isDirectory());
        assertEquals("", FileMDFive.getFileMD5(new File(base + "/download/none.zip")));
    }
}
