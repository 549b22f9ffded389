/*
 * Base for the Robolectric tests: it reads back, in log order, the script strings the engine
 * bridge logged, and it polls a condition while running the main looper's queued work between
 * tries.
 */
package com.valvatix.game;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// What the tests share: the scripts that reached the game, and waiting for work off the UI thread.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static List<String> scripts() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each time so
     * posted callbacks run. The last call fails the test if the condition is still false.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }
}
