package com.valvatix.game;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

// The start: Robolectric stands in for Android and starts BaseActivity with the launcher intent,
// or with the link given as -Dlink=rrpdk://…?roomid=N, and prints the app's log.
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        if (!result.wasSuccessful()) {
            System.err.println(result.getFailures().get(0).getTrace());
        }
        // the engine's threads don't end by themselves
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        launch(System.getProperty("link"));
    }

    // starts BaseActivity as Android does: with the launcher intent, or with a VIEW intent for the link
    public static ActivityController<BaseActivity> launch(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
