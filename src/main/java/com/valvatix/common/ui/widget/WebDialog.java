/*
 * Dialog that hosts a JavaScript-enabled WebView; setUrl both loads the page and shows the dialog,
 * so callers need no separate show call.
 */
package com.valvatix.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//网页对话框: cancelable为返回键能否关闭, feature为窗口特性(如Window.FEATURE_NO_TITLE)
public class WebDialog extends Dialog {
    private final WebView webView;

    public WebDialog(Context context, int theme, boolean cancelable, int feature) {
        super(context, theme);
        // requestWindowFeature must run before setContentView, or Android throws, so it comes
        // first after the super call.
        requestWindowFeature(feature);
        setCancelable(cancelable);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
        show();
    }
}
