/*
 * Drives BaseActivity's web views under Robolectric and checks what the user would meet: which
 * panel is visible, which URL was loaded, which intent was started and which script reached the
 * game. Each test launches the activity afresh through Start.launch. The embedded views'
 * WebViewClient and WebChromeClient are called directly through their shadows instead of from a
 * real page. The full-screen and portrait pages are built from the intents the activity started.
 */
package com.valvatix.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facai588.qpcom888.mn68mn.R;
import com.tbsSdk.webview.FgGameWebViewActivity;
import com.valvatix.common.ui.widget.WebDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void includeWebViewLoadsHiddenAndHandlesLinksAlertsAndBack() {
        BaseActivity activity = Start.launch(null).get();
        WebView webView = activity.findViewById(R.id.webView);
        View panel = activity.findViewById(R.id.webView_rel);
        // Loading the URL leaves the panel hidden; only showIncludeWebView shows it.
        activity.openIncludeWebView("http://pay.example/order", 0, 0, 0, 0);
        assertEquals("http://pay.example/order", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
        BaseActivity.showIncludeWebView();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A closewebview: link is consumed and closes the panel, and a plain https link is left to
        // the WebView. A weixin: link is consumed and handed to another activity with the link as
        // its data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "closewebview://done"));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/next"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?id=1"));
        assertEquals(Uri.parse("weixin://wap/pay?id=1"), shadowOf(app).getNextStartedActivity().getData());
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without that app. So the alipays: link is not
        // consumed and the panel stays visible.
        shadowOf(app).checkActivities(true);
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/pay"));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The alert text carries goto=hall, and the game receives onJsAlert("hall"), as logged by
        // the bridge stub.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "支付成功 goto=hall", new JsResult(r -> { }));
        assertEquals(Arrays.asList("onJsAlert(\"hall\")"), scripts());

        BaseActivity.showIncludeWebView();
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void winWebViewScalesItsMarginsAndTakesAChosenFile() {
        BaseActivity activity = Start.launch(null).get();
        View panel = activity.findViewById(R.id.winWebView_rel);
        View back = activity.findViewById(R.id.win_back_button);
        activity.createWinWebview("http://a.example/", 0, 0, 0, 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // With margins given, the back button is hidden. Each margin is scaled from a 1280×800
        // layout to the screen and rounded up: on a 1920-pixel-wide screen, 128 becomes ceil(128 ×
        // 1.5) = 192.
        activity.createWinWebview("http://a.example/rank", 128, 80, 256, 0);
        assertEquals(View.GONE, back.getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) Math.ceil(128 * (float) (width / 1280.0)), lp.leftMargin);
        assertEquals((int) Math.ceil(80 * (float) (height / 800.0)), lp.topMargin);
        assertEquals((int) Math.ceil(256 * (float) (width / 1280.0)), lp.rightMargin);

        // An array holder lets the anonymous callback hand the chosen files back to the test.
        final Uri[][] chosen = new Uri[1][];
        shadowOf(activity.winWebview).getWebChromeClient().onShowFileChooser(activity.winWebview, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The chooser is started for a result; a RESULT_OK reply carrying a content URI must reach
        // the callback as a one-element array.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, chosen[0]);

        // Hides the panel as INVISIBLE, not GONE, and loads about:blank in place of the page.
        activity.removeWebview();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("about:blank", shadowOf(activity.winWebview).getLastLoadedUrl());
    }

    @Test
    public void fullScreenAndPortraitPagesShowTheUrl() {
        Start.launch(null);
        for (String url : new String[] {"http://fg.example/game", "http://fg.example/rule"}) {
            // The URL ending in game goes to the full-screen page and the other to the portrait
            // page, so each kind is checked once.
            Class<? extends Activity> type = url.endsWith("game") ? FgGameWebViewActivity.class : verticalWebvActivity.class;
            if (type == FgGameWebViewActivity.class) {
                BaseActivity.openFgGameWebView(url, 0, 0, 0, 0);
            } else {
                BaseActivity.openVerticalWebView(url, 0, 0, 0, 0);
            }
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(type, intent).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            // Back steps through the WebView's history while it has any, and finishes the page
            // only when it has none.
            shadowOf(webView).setCanGoBack(true);
            page.onBackPressed();
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            shadowOf(webView).setCanGoBack(false);
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void onlineServiceShowsTheDialogWithThePage() {
        Start.launch(null).get().openOnlineServer("http://kf.example/chat");
        // The online-service page opens in a WebDialog rather than an activity, and its WebView is
        // found as the first child of the content frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog && dialog.isShowing());
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://kf.example/chat", shadowOf(webView).getLastLoadedUrl());
    }
}
