/*
 * Robolectric tests for BaseActivity's platform hooks: launch layout and channel configuration,
 * room links, volume and back keys, restart, location updates, install data, the port from
 * createSisle, device facts, the debug log switch, and battery and signal forwarding. Each test
 * starts the activity through Start.launch, drives Android shadows, and checks the scripts handed
 * to the game or the static fields BaseActivity exposes.
 */
package com.valvatix.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.facai588.qpcom888.mn68mn.R;
import com.valvatix.common.utils.DeviceHelper;

import org.cocos2dx.util.GameUtilJni;
import org.cocos2dx.util.StoreHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsTheGameWithBothWebPanelsHidden() {
        BaseActivity activity = Start.launch(null).get();
        assertNotNull(activity.findViewById(R.id.mGLSurfaceView));
        assertEquals(View.GONE, activity.findViewById(R.id.webView_rel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.winWebView_rel).getVisibility());
        // After launch, HotDownloadName is the base folder name with _100_1000 appended, and
        // AppConfig holds the values read from the channel properties.
        assertEquals(GameUtilJni.BaseFloderName + "_100_1000", GameUtilJni.HotDownloadName);
        assertEquals("1001", AppConfig.childChannelId);
        assertEquals("1", AppConfig.plat_id);
    }

    @Test
    public void roomLinksHandTheRoomToTheGame() {
        ActivityController<BaseActivity> controller = Start.launch("rrpdk://join?roomid=5");
        // The room id in the launch link is passed to the game as the activity starts.
        assertEquals(Arrays.asList("WebStartRoomID(5)"), scripts());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rrpdk://join?roomid=7")));
        idle();
        assertEquals(7, BaseActivity.WebEnterRoom);
        // A non-numeric room id must add no script and must not finish the activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rrpdk://join?roomid=abc")));
        idle();
        assertEquals(Arrays.asList("WebStartRoomID(5)", "WebStartRoomID(7)"), scripts());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void volumeKeysChangeMusicVolumeAndBackHidesTheWebView() {
        BaseActivity activity = Start.launch(null).get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume up from 5 gives 6 and two downs from 6 give 4, so each key moves the music stream
        // by one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        WebView webView = activity.findViewById(R.id.webView);
        // With the included web panel shown, back first goes back in its history, then hides the
        // panel once no history is left.
        BaseActivity.showIncludeWebView();
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, webView.getVisibility());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void restartFinishesStartsTheLauncherAndEndsTheProcess() {
        BaseActivity activity = Start.launch(null).get();
        // restartApp is static: it finishes the activity, starts the launcher entry and kills the
        // process, all of which the shadows record.
        BaseActivity.restartApp();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aLocationFixReachesTheActivityWithItsAddressUntilDestroy() {
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, "北京市东城区");
        ActivityController<BaseActivity> controller = Start.launch(null);
        BaseActivity activity = controller.get();
        // Reads the private geocoder from locationClient so its shadow can return a fixed address
        // for the fix.
        Geocoder geocoder = ReflectionHelpers.getField(activity.locationClient, "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(found));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals(39.9, BaseActivity.latitude, 1e-9);
        assertEquals(116.4, BaseActivity.longitude, 1e-9);
        assertEquals("北京市东城区", BaseActivity.address);
        // After destroy, a newer fix, marked by a later elapsed time, with a different latitude
        // must leave the stored latitude unchanged.
        controller.pause().stop().destroy();
        fix.setElapsedRealtimeNanos(Duration.ofMinutes(1).toNanos());
        fix.setLatitude(30.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals(39.9, BaseActivity.latitude, 1e-9);
    }

    @Test
    public void spreadCodeHandsTheInstallDataAndChannelToTheGame() {
        // The link's query parameters become the install data, except channelCode, which becomes
        // the channel.
        Start.launch("rrpdk://join?inviter=42&channelCode=ch7");
        assertTrue(ShadowLog.getLogsForTag("OpenInstall").get(0).msg.contains("channel=ch7, data={\"inviter\":\"42\"}"));
        BaseActivity.getSpreadCode();
        idle();
        // The script passes the install data as a quoted JSON string, so its inner quotes are
        // escaped, followed by the quoted channel.
        assertEquals(Arrays.asList("jsGetSpreadCodeCallback(\"{\\\"inviter\\\":\\\"42\\\"}\",\"ch7\")"), scripts());
    }

    @Test
    public void sislePortReachesTheTarget() throws Exception {
        // A one-shot echo server on a free port returns the first four bytes it reads.
        final ServerSocket echo = new ServerSocket(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = echo.accept()) {
                    s.getOutputStream().write(s.getInputStream().readNBytes(4));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
        Start.launch(null);
        // createSisle returns a local port; bytes written to it must reach the target, and the
        // echo must come back through it.
        int port = BaseActivity.createSisle("127.0.0.1", echo.getLocalPort());
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.getOutputStream().write("ping".getBytes());
            assertArrayEquals("ping".getBytes(), s.getInputStream().readNBytes(4));
        }
        echo.close();
    }

    @Test
    public void deviceFactsAndTheStoredMac() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3072 MB of total memory, which getmemorybase must report in megabytes.
        info.totalMem = 3072L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        BaseActivity activity = Start.launch(null).get();
        assertEquals(3072, BaseActivity.getmemorybase());
        String read = activity.getMac();
        assertEquals(read, DeviceHelper.mac_address);
        // A MAC longer than two characters is stored lowercased, while a shorter or empty one
        // stores an empty string.
        assertEquals(read.length() > 2 ? read.toLowerCase() : "", StoreHelper.getStoreMac());

        // Once a MAC is saved, the next launch takes it from storage into
        // DeviceHelper.mac_address.
        StoreHelper.saveStoreMac("02:00:00:aa:bb:cc");
        Start.launch(null);
        assertEquals("02:00:00:aa:bb:cc", DeviceHelper.mac_address);
    }

    @Test
    public void debugLogIsWrittenOnlyWithOpenlogTxt() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        Start.launch(null);
        File log = new File(GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName + "_log.txt");
        // Without openlog.txt in external storage, launching writes no log file; with it, the next
        // launch writes log lines, including the room id from its link.
        assertFalse(log.exists());
        assertTrue(new File(sd, "openlog.txt").createNewFile());
        Start.launch("rrpdk://join?roomid=9");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains("roomId =9"));
    }

    @Test
    public void batteryAndSignalReachTheGameUntilDestroy() {
        ActivityController<BaseActivity> controller = Start.launch(null);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50);
        app.sendBroadcast(battery);
        shadowOf(tm).setSignalStrength(new SignalStrength());
        idle();
        assertTrue(scripts().containsAll(Arrays.asList("onBatteryChanged(42)", "onSignalChanged(0)")));
        controller.pause().stop().destroy();
        app.sendBroadcast(battery);
        shadowOf(tm).setSignalStrength(new SignalStrength());
        idle();
        // After destroy, neither the broadcast nor the signal change adds a script, so the count
        // stays at the two from before.
        assertEquals(2, scripts().size());
    }
}
