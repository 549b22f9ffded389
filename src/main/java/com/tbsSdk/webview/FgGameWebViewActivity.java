/*
 * Full-screen activity that builds a JavaScript-enabled WebView in code and loads the URL carried
 * as the launching intent's data; the back key walks the page history before it closes the
 * activity.
 */
package com.tbsSdk.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//全屏网页: 显示intent里的url
public class FgGameWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    //返回键: 网页能后退就后退, 否则关闭
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
