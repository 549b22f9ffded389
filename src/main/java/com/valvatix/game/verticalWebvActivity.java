package com.valvatix.game;

import com.tbsSdk.webview.FgGameWebViewActivity;

//竖屏网页: 与FgGameWebViewActivity相同, 竖屏由AndroidManifest.xml设置
public class verticalWebvActivity extends FgGameWebViewActivity {
}
