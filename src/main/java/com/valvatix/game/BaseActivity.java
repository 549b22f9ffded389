/*
 * Runs the Cocos2d-x game as its Android activity and connects it to device features through
 * instance methods and static helpers that the game side can call. onCreate reads config and
 * unpacks any verified hot-update zip, then builds the GL surface and the embedded WebView. It
 * then records the device MAC, starts periodic location updates and a phone-state listener, and
 * turns an "rrpdk" deep link into a room entry. Static fields such as webView, mContext, width,
 * height, latitude and the hot-update name and hash are shared with those helpers, so onCreate
 * must run first. Picture requests go out through startActivityForResult and come back in
 * onActivityResult, either as a cropped upload or as a Base64 image passed to a JavaScript
 * callback.
 */
package com.valvatix.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qsu;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.facai588.qpcom888.mn68mn.R;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.mykj.mjq.lib.JsBridge;
import com.mykj.mjq.lib.sdk.MingyouSdk;
import com.mykj.mjq.lib.util.LogUtil;
import com.valvatix.common.ui.widget.WebDialog;
import com.valvatix.common.utils.DeviceHelper;
import com.tbsSdk.webview.FgGameWebViewActivity;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.util.Properties;
import java.util.zip.ZipException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.util.DownloadHelper;
import org.cocos2dx.util.FileMDFive;
import org.cocos2dx.util.GameUtilJni;
import org.cocos2dx.util.PowerAndSignal;
import org.cocos2dx.util.StoreHelper;
import org.cocos2dx.util.Util;
import org.cocos2dx.util.WriteLog2;
import org.cocos2dx.util.unzip;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Cocos2dxActivity{

    private static final String TAG = "UserInfoFragment";
    /**
     * Request codes matched in onActivityResult. FROM_CAMERA and FROM_PHOTO results are sent to
     * the system cropper, which returns under IMAGE_CUT. FROM_ALBUM skips cropping.
     */
    private static final int FROM_CAMERA = 1; //相机拍照
    private static final int FROM_PHOTO = 2;  //相册选图
    private static final int IMAGE_CUT = 3; //裁剪图片
    private static final int FROM_ALBUM = 4;  //相册打开
    /**
     * Set by OpenCameraZhaopian as the camera output target and read back when the FROM_CAMERA
     * result arrives.
     */
    private File mFile;//用于保存拍照图片的文件
    /**
     * Single-Uri callback stored by the older openFileChooser overloads. It is cleared once
     * onActivityResult delivers a value.
     */
    private ValueCallback mUploadMessage;

    /**
     * Multi-Uri callback stored by onShowFileChooser. onActivityResult prefers it over
     * mUploadMessage when both are set, and onActivityResultAboveL clears it after delivery.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * 0x6F is 111, so it cannot clash with the request codes 1 to 4 above.
     */
    private final static int FILECHOOSER_RESULTCODE = 0x6F;

    /**
     * Static view references assigned in initWebView and used by the static close and show
     * helpers. Calling those helpers before onCreate reaches initWebView fails on a null view.
     */
    private static WebView webView;
    private static Button webViewBackBtn;
    private static RelativeLayout webViewRel;
    private static RelativeLayout winWebviewRel;
    private static ProgressBar webViewProgress;
    /**
     * Set by the constructor, so it points to the most recently constructed activity even if that
     * one finished early in onCreate.
     */
    private static BaseActivity instance = null;

    private byte[] hardwareAddress;
    public static AudioManager audio;
    public static Context mContext;
    public static int Jingmo = 0;
    public static boolean closeBug = true;
    /**
     * Screen size in pixels, captured once in onCreate and used to scale design-space margins in
     * createWinWebview and openIncludeWebView.
     */
    private static int width;
    private static int height;
    /**
     * Last fix written by myListener. They stay 0, 0 and "" until the first location arrives.
     */
    public static double latitude = 0;
    public static double longitude = 0;
    public static String address = "";
    /**
     * Set by DownloadZIPAct and read by SetunZipFileName, which persists them for unZipFile on the
     * next launch.
     */
    public static String newZipPackageName = "";
    public static String ZIPMD5 = "";
    public static int WebEnterRoom = 0;
    private LinearLayout linearProgress;
    private FrameLayout container;

    //添加用于切割图片的Handler消息标识
    private static final int HANDLER_CUT_PICTRUE = 8;
    private static final int HANDLER_GET_MAC_SUCC = 9;
    public static final int HANDLER_INIT_PAYMENT = 10;

    //WebView成员变量
    public WebView winWebview = null;

    //WebView关闭按钮
    public Button winWebViewBackBtn = null;

    private boolean sendWebRoom = false;
    private PowerAndSignal powersignal;

    //定位相关
    public LocationClient locationClient = null;
    private LinearLayout view;

    /**
     * Runs before onCreate, so getInstance succeeds as soon as the framework has constructed the
     * activity.
     */
    public BaseActivity(){
        instance = this;
    }

    /**
     * Returns DeviceHelper.memory as it is; nothing here computes or refreshes it.
     */
    public static int getmemorybase()
    {
        return DeviceHelper.memory;
    };

    /**
     * Throws instead of returning null, so callers either get a constructed activity or fail at
     * once.
     */
    public static BaseActivity getInstance(){
        if (instance != null)
        {
            return instance;
        }
        else
        {
            throw new NullPointerException("BaseActivity isn't create");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before any other setup so that later GameUtilJni calls in this method run after
        // the internal files path is known.
        GameUtilJni.appDataPath = getFilesDir().getPath();

        Log.e("tag","================================================BaseActivity onCreate...1");
        LogUtil.v("onCreate"+getIntent().getAction());
        Intent intent = getIntent();
        String action = intent.getAction();
        LogUtil.v("onCreate action) :" + action);
        LogUtil.v("onCreate intent uri :"+getIntent().getDataString());
        LogUtil.v("onCreate scheme :"+getIntent().getScheme());

        sendWebRoom = false;
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only brings an existing task forward,
        // so this extra instance finishes before registering anything. onDestroy tests the same
        // flag so that it does not unregister listeners this instance never registered.
        if ((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            Log.e("BaseActivity", "BaseActivity onCreate...2");
            finish();
            return;
        }

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //初始化剪切板
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // 获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        // Pixel metrics of the default display, stored in the static width and height used later
        // for WebView layout.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;

        Qsu.Initialize(getString(R.string.card_num));

        // Static context used by static helpers such as openFgGameWebView, restartApp and the
        // download listeners. It must be set before any of them runs.
        mContext = this;

        Util.initialize(this);

        GameUtilJni.init(this);

        GameUtilJni.setActivity(this);
        // Runs before the layout and the GL surface are created. It also sets
        // GameUtilJni.HotDownloadName, which DownloadZIPAct, CreateText and SetunZipFileName all
        // build paths from.
        unZipFile();
        //打开调试
        if(openlogfileIsExists())
        {
            WriteLog2 log = WriteLog2.getInstance();
            log.startLog();
        }
        // The inflated root is kept in the inherited mViewGroupLayout before setViewGroupLayout
        // runs, and findViewById below depends on this content view.
        mViewGroupLayout = (ViewGroup)View.inflate(this, R.layout.activity_main, null);
        setContentView(mViewGroupLayout);
        setViewGroupLayout();


        // DO OTHER INITIALIZATION BELOW
        mGLSurfaceView = findViewById(R.id.mGLSurfaceView);

        // Requests an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        mGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());

        Cocos2dxEditBox mCEBInputView = findViewById(R.id.ceb_input);
        mGLSurfaceView.setCocos2dxEditText(mCEBInputView);

        winWebviewRel = findViewById(R.id.winWebView_rel);
        // Must follow setContentView because it looks up the WebView and its container by id.
        initWebView();
        // 读取渠道信息
        AppConfig.readChannelId(this);
        String atChannelId=AppConfig.channelId;
        String alChannelId=AppConfig.childChannelId;
        Log.e("AppConfig","AppConfig..."+atChannelId+".."+alChannelId);

        DeviceHelper.initialize(this);
        String mac = StoreHelper.getStoreMac();
        // The MAC is read from the system only when the stored value is shorter than 2 characters.
        // A null read becomes "0". Only values longer than 2 characters are saved, so "0" or "" is
        // retried on the next launch, while the in-memory DeviceHelper value is still set either
        // way.
        if (mac.length() < 2)
        {
            mac = this.getMac();

            if (mac == null)
            {
                mac = "0";
            }

            if (mac.length() > 2)
            {
                // Lowercased before saving because the eth0 fallback in getMac returns uppercase,
                // while the wlan0 read keeps the case found in the file.
                String lowerMac = mac.toLowerCase();
                StoreHelper.saveStoreMac(lowerMac);
            }
        }
        DeviceHelper.mac_address = mac;


        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());
        // The listener is registered and the options applied before start, so the first fix
        // already uses the 60-second high-accuracy settings.
        locationClient.registerLocationListener(myListener);

        //设置SDK初始化参数
        setLocationOption();

        //开启定位
        locationClient.start();

        // 电话状态监听器
        powersignal = new PowerAndSignal();
        // m_activity must be assigned before telPhontLisntener registers the phone listener.
        // onDestroy undoes the registration.
        powersignal.m_activity = this;
        powersignal.telPhontLisntener();

        MingyouSdk.instance().initInActivity(this);

        //获取意图对象
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            String schemeStr = intent.getScheme();
            LogUtil.v("oncreate scheme :"+schemeStr);
            // Cold-start deep link. For example, an "rrpdk" link whose query has roomid=123456
            // calls WebStartRoomID(123456). A non-numeric roomid is printed and ignored, and a
            // missing one does nothing. onNewIntent repeats this for links that arrive while the
            // activity is running.
            if ("rrpdk".equals(schemeStr)) {
                String uriString = intent.getDataString();

                Uri uri = Uri.parse(uriString);
                LogUtil.v("oncreate schemeStr uri:"+uriString);
                if (uri != null) {
                    String roomId = uri.getQueryParameter("roomid");
                    if (roomId != null) {
                        LogUtil.v( "uri =" + uri);
                        LogUtil.v( "roomId =" + roomId);
                        Log.e("roomId","++++++++++++++++++=====BaseActivity    "+ roomId);
                        try {
                            GameUtilJni.WebStartRoomID(Integer.parseInt(roomId));
                        } catch (NumberFormatException e) {
                            System.out.println(e);
                        }
                    }

                }
            }
        }

        // Passes the launch intent to the wake-up SDK. The adapter only logs the channel and data
        // it receives.
        OpenInstall.getWakeUp(intent,wakeUpAdapter);

       PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reads the intent through mContext, which is this activity after onCreate, only for
        // logging.
        Intent intent = ((Activity) mContext).getIntent();
        String action = intent.getAction();
        LogUtil.v("onResume action) :" + action);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        webViewRel = findViewById(R.id.webView_rel);
        webViewProgress = findViewById(R.id.webView_progressBar);
        webView = findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript and file access are enabled for this embedded view; the try block below
        // repeats some of these settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
            webSettings.setLoadWithOverviewMode(true);//页面自适应手机屏幕
			/*** 设置弹出框在点击双击或者点击＋－号时不消失，如果不设置，会报不能添加Window异 ***/
            webSettings.setDisplayZoomControls (false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);

            // 适应屏幕(增加页面缩放功能，可以让页面放大或缩小，双击自适应网页大小)
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            // Density to default zoom mapping: HIGH, XHIGH and TV map to FAR, LOW to CLOSE, and
            // MEDIUM to MEDIUM. Any other density, such as 480 dpi XXHIGH, falls to the else
            // branch and gets MEDIUM.
            if (mDensity == DisplayMetrics.DENSITY_HIGH) { // 不同分辨率的手机屏幕，分别设置不同的放大倍数
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            }else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new JWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // limit the browser range, by default
                boolean isApp = shouldOverrideUrlLoadingByApp(view, url);

                // Returning true means the app handled the URL and the WebView must not load it.
                // Otherwise the default handling applies.
                return (isApp) ? (true) : (super.shouldOverrideUrlLoading(view, url));
            }
            private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
                boolean isApp = false;
                // Only URLs that do not start with http or ftp get custom handling. The
                // "closewebview" prefix hides the view, and any other scheme is treated as an
                // intent URI for an external app.
                if ( !(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) ) {

                    if(url.startsWith("closewebview"))
                    {
                        closeIncludeWebView();
                        isApp = true;
                    }
                    else
                    {
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            // A URI that cannot be parsed returns false, so the WebView tries to
                            // load it itself.
                            return isApp;
                        }
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector keeps
                        // the link from naming a target component, so only browsable activities
                        // that match its data are resolved.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        try {
                            Cocos2dxActivity.getContext().startActivity(intent);
                            isApp = true;
                            // Once an external app has taken the link, the embedded page is hidden
                            // and its history and cache are cleared.
                            closeIncludeWebView();
                        } catch (ActivityNotFoundException e) {
                            // When no app handles an "alipays" link, the embedded view is shown so
                            // the page stays visible. Other schemes that no app handles fail
                            // silently.
                            if ( url.startsWith("alipays") ) {
                                showIncludeWebView();
                            }
                        }
                    }
                }
                return isApp;
            }
        });

        // Downloads go to an ACTION_VIEW intent, so another app such as the browser fetches the
        // file.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //调用系统浏览器来下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
        webViewBackBtn = findViewById(R.id.back_button);
        webViewBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(" webViewBackBtn   ","  webViewBackBtn ");
                closeIncludeWebView();
            }
        });
    }
    /**
     * Loads the page with history and cache cleared first, so Back cannot return to an earlier
     * page. The container and the view both stay GONE, so the page is only seen after
     * showIncludeWebView runs. The container gets full-screen layout params, and the margins
     * passed in are not applied.
     */
    public void openIncludeWebView(final String url, int left, int top, int right, int bottom)
    {
        float ny = (float)(height * 1.0 / 700.0);
        float nx = (float)(width * 1.0 / 1280.0);
        left = (int)Math.ceil(left * nx);
        top = (int)Math.ceil(top * ny);

        right = (int)Math.ceil(right * nx);
        bottom = (int)Math.ceil(bottom * ny);

        float nCalcY = (float)(height - top - bottom) / 720.0f;
        float nCalcX = (float)(width - left - right) / 1280.0f;
        float scale = nCalcX < nCalcY ? nCalcX : nCalcY;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        webViewRel.setLayoutParams(lp);
        webViewRel.setVisibility(View.GONE);
        webView.clearHistory();
        webView.clearCache(true);

        webView.loadUrl(url);
        webView.setVisibility(View.GONE);

    }

    /**
     * Clearing history and cache before hiding makes the next page start with no back stack. The
     * view is not blanked, so its last page stays loaded.
     */
    public static void closeIncludeWebView()
    {
        webView.clearHistory();
        webView.clearCache(true);
        webView.setVisibility(View.GONE);
        webViewRel.setVisibility(View.GONE);
    }

    public static void showIncludeWebView()
    {
        webView.setVisibility(View.VISIBLE);
        webViewRel.setVisibility(View.VISIBLE);
    }
    /**
     * Opens the page in a separate activity, with the URL as the intent data. The bounds
     * parameters are not read.
     */
    public static void openFgGameWebView(final String url, int left, int top, int right, int bottom)
    {
        Log.e("openFgGameWebView","openFgGameWebView....url:  "+url);
        Intent intent = new Intent(mContext,FgGameWebViewActivity.class);
        Uri uri = Uri.parse(url);

        intent.setData(uri);
        mContext.startActivity(intent);
    }
    public static void closeFgGameWebView() {
    }
    /**
     * Same as openFgGameWebView, but targets verticalWebvActivity; the bounds parameters are not
     * read here either.
     */
    public static void openVerticalWebView(final String url, int left, int top, int right, int bottom) {
        Log.e("openVerticalWebView","openVerticalWebView....url:  "+url);
        Intent intent = new Intent(mContext,verticalWebvActivity.class);
        Uri uri = Uri.parse(url);

        intent.setData(uri);
        mContext.startActivity(intent);
    }
    public static void closeVerticalWebView(){

    }


    /* 打开在线客服界面 */
    public void openOnlineServer(final String url) {
        // Creates the dialog and hands it the URL. Anything further, including showing it, is up
        // to WebDialog.
        WebDialog d = new WebDialog(mContext, R.style.BackgroundOnly, true, Window.FEATURE_NO_TITLE);

        d.setUrl(url);
    }

    /***
     * WebView 窗口(上层浏览器)
     */
    public void createWinWebview(String url, int left, int top, int right, int bottom) {
        // Blanks any page still loaded from an earlier call, since the same view from the layout
        // is found by id and reused each time.
        removeWebview();

        winWebview = findViewById(R.id.win_WebView);

        winWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        winWebview.getSettings().setJavaScriptEnabled(true);
        winWebview.getSettings().setBuiltInZoomControls(false);
        winWebview.getSettings().setUseWideViewPort(true);

        try {

            winWebview.getSettings().setAppCacheEnabled(true);
            winWebview.getSettings().setLoadsImagesAutomatically(true);
            winWebview.getSettings().setSaveFormData(true);
            winWebview.getSettings().setSupportZoom(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three openFileChooser overloads store the single-Uri callback; the one- and
        // three-argument forms accept images only and the two-argument form accepts any type.
        // onShowFileChooser stores the array callback. All four open an ACTION_GET_CONTENT chooser
        // under FILECHOOSER_RESULTCODE, and onActivityResult delivers the result.
        winWebview.setWebChromeClient(new JWebChromeClient() {
            public void openFileChooser(ValueCallback uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BaseActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                BaseActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture){
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BaseActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            //for android 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                BaseActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                // Returning true means this client owns the callback and must call onReceiveValue
                // later, even with null, which onActivityResultAboveL does.
                return true;
            }

        });

        winWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 下载
        winWebview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 调用系统自带下载器（浏览器）下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });


        // Loading starts before the container is positioned; the layout params below only change
        // where the view is shown.
        winWebview.loadUrl(url);

        // Margins are given in a 1280x800 design space and scaled per axis with ceil. On a
        // 1920x1200 screen nx and ny are both 1.5, so a left margin of 40 becomes 60 pixels.
        float ny = (float)(height * 1.0 / 800.0);
        float nx = (float)(width * 1.0 / 1280.0);
        left = (int)Math.ceil(left * nx);
        top = (int)Math.ceil(top * ny);

        right = (int)Math.ceil(right * nx);
        bottom = (int)Math.ceil(bottom * ny);

        float nCalcY = (float)(height - top - bottom) / 800.0f;
        float nCalcX = (float)(width - left - right) / 1280.0f;
        float scale = nCalcX < nCalcY ? nCalcX : nCalcY;


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The scaled margins inset the container from each screen edge.
        lp.setMargins(left, top, right, bottom);

        winWebviewRel.setLayoutParams(lp);
        winWebviewRel.setVisibility(View.VISIBLE);


        winWebViewBackBtn = findViewById(R.id.win_back_button);
        winWebViewBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(" winWebViewBackBtn   ","  winWebViewBackBtn ");
                removeWebview();
            }
        });
        // A positive margin scales to at least 1 because of ceil, so both values are 0 only when
        // the caller passed 0. The close button is therefore shown only for full-width windows.
        if(left == 0 && right == 0)
            winWebViewBackBtn.setVisibility(View.VISIBLE);
        else
            winWebViewBackBtn.setVisibility(View.GONE);
    }

    /**
     * Does nothing until createWinWebview has assigned winWebview. INVISIBLE keeps the space in
     * the layout, unlike GONE.
     */
    public void setVisibleWebview(boolean isVisible) {
        if (null != winWebview) {
            winWebview.setVisibility((isVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            winWebviewRel.setVisibility((isVisible) ? (View.VISIBLE) : (View.INVISIBLE));
        }
    }

    public void removeWebview() {
        if (null != winWebview) {
            // Loading about:blank drops the current page, and winWebview stays assigned so
            // setVisibleWebview and createWinWebview can reuse it.
            winWebview.loadUrl("about:blank");
            winWebviewRel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy","onDestroykk....1");
        // Mirrors the early finish in onCreate. An instance that quit there registered no phone or
        // location listeners, so only super.onDestroy runs.
        if ((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            Log.e("onDestroy","onDestroykk....2");
            super.onDestroy();
        }
        else
        {
            Log.e("onDestroy","onDestroykk....3");
            super.onDestroy();
            // 反注册监听器
            powersignal.unregister_telPhontLisntener();
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
            wakeUpAdapter = null;
        }

    }


    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        Log.e("pqh","onKeyDown...");

        // Volume keys move STREAM_MUSIC up or down by one step and show the system volume UI. For
        // any other key, Back goes back in the embedded WebView when it has history; otherwise the
        // WebView is hidden. Returning false leaves the event unconsumed, so default key handling
        // still runs.
        int currentVolume = audio.getStreamVolume( AudioManager.STREAM_MUSIC );
        switch (keyCoder) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 音量增大
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI );
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减小
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI );
                break;
            default:
                if (webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
                    webView.goBack(); //goBack()表示返回webView的上一页面
                }else {
                    webView.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }
    /**
     * Despite its name, this opens the gallery picker with ACTION_PICK. The chosen image then goes
     * to cropping under FROM_PHOTO.
     */
    public void OpenCamera(){
        Log.e("A","OpenCamera..");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, FROM_PHOTO);
    }
    public void OpenCameraZhaopian(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // mFile must stay set until the FROM_CAMERA result arrives, because that branch crops from
        // its Uri.
        mFile = Util.getOutputMediaFile();


        Uri uri = Uri.fromFile(mFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, FROM_CAMERA);
    }
    //打开相册
    public void openAlbum() {
        Log.e("openAlbum","openAlbum..");
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, FROM_ALBUM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = null;
        Log.e("MainActivity ", " requestCode " + requestCode);
        // Camera and gallery results are not cropped here. A crop intent is posted to mHandler,
        // which starts it 100 ms later with IMAGE_CUT.
        if (requestCode == FROM_CAMERA && resultCode == RESULT_OK) {
            //相机拍照后返回

            Intent in =getImageClipIntent(Uri.fromFile(mFile));
            Message msg = mHandler.obtainMessage(HANDLER_CUT_PICTRUE);
            msg.obj = in;
            mHandler.sendMessageDelayed(msg, 100);

        } else if (requestCode == FROM_PHOTO && resultCode == RESULT_OK) {

            //相册选取图片返回
            Uri uri = data.getData();
            Intent in =getImageClipIntent(uri);
            Log.e("A","OpenCamera..1");
            Message msg = mHandler.obtainMessage(HANDLER_CUT_PICTRUE);
            msg.obj = in;
            mHandler.sendMessageDelayed(msg, 100);
        }
        else if(requestCode == IMAGE_CUT && data != null){
            bm = (Bitmap)data.getParcelableExtra("data");
            if(bm != null){
                Log.e("A","bm w.."+bm.getWidth()+".."+bm.getHeight());

                String para = CenterUrlHelper.getUploadParam();
                StringBuilder sb = new StringBuilder();
                sb.append("http://api.example/index.php")
                        .append('/').append(AppConfig.plat_id)
                        .append('/').append(100)
                        .append('/').append("member/avatar")
                        .append('?').append("api").append('=').append(para);
                String url = sb.toString();

                Log.e("MainActivity " , " url " + url);
                new PostAsyncTask(this, bm).execute(url);

            }
        }
        else  if(requestCode==FROM_ALBUM&&resultCode==RESULT_OK&& data != null)
        {
            Toast.makeText(this, "OK now", Toast.LENGTH_SHORT).show();
            ContentResolver cr = getContentResolver();
            Uri uri=data.getData();
            Log.e("MainActivity "," onActivityResult uri is " + uri);
            try {
                // The whole image is decoded at full size. If decoding yields null, the method
                // returns and the game gets no callback, and an IO failure is only printed.
                InputStream is = cr.openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                byte[] result = out.toByteArray();
                // Base64.DEFAULT inserts line breaks; JSONObject.toString escapes them, so the
                // script string stays one valid JSON literal.
                String img = Base64.encodeToString(result, 0, result.length, Base64.DEFAULT);

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("code", 1);
                    jobj.put("img", img);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
                final String jsonStr = jobj.toString();
                // The script runs on the GL thread through the engine's JavaScript bridge. For
                // example, it evaluates openAlbumCallback({"code":1,"img":"..."}).
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("openAlbumCallback("+jsonStr+")");
                    }
                });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        else if (requestCode == FILECHOOSER_RESULTCODE && (mUploadMessage != null || mUploadCallbackAboveL != null)) {
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Exits unless the request is the file chooser's and an array callback is pending. Every
        // other path delivers a value and clears the callback.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // ClipData carries multiple selections, one Uri per item. A non-null data string
                // then replaces that array with a single Uri. For example, picking three files
                // with no data string yields three Uris, and a single pick yields one.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }

    /**
     *
     *  启动系统切图的intent
     */
    private Intent getImageClipIntent(Uri uri) {
        //com.android.camera.action.CROP intent的action以确保弹出的选择列表中是裁剪应用的使用
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                    .putExtra("crop", "true")
                    .putExtra("aspectX", 1)
                    .putExtra("aspectY", 1)
                    .putExtra("outputX", 100)
                    .putExtra("outputY", 100)
                    .putExtra("scale", true)
                    .putExtra("scaleUpIfNeeded",true);  // 去黑边
            // 1:1 aspect with 100x100 output, and the bitmap is returned inline in the "data"
            // extra, which the IMAGE_CUT branch reads.
            intent.putExtra("return-data", true);

            intent.putExtra("noFaceDetection", true);
            return intent;

    }


    /**
     * Created while the activity is constructed, on the main thread, so messages are handled on
     * the main looper. That is where startActivityForResult is called for the crop.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // 添加发送图片收的消息
                case HANDLER_CUT_PICTRUE:
                    Intent in = (Intent) msg.obj;
                    startActivityForResult(in, IMAGE_CUT);
                    break;
            }
        }
    };

    /**
     * Reads the first line of the wlan0 address file through a shell cat and trims it. If that
     * yields nothing, it reads the eth0 file, uppercases it and keeps the first 17 characters, the
     * length of a colon-separated MAC. Every failure leaves "", so the result is never null.
     */
    public String getMac(){

        String macSerial = "";
        String line = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Starts with line set to "", so the loop runs and stops at the first non-null line or
            // at end of output.
            for (; null != line;) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(macSerial == null || "".equals(macSerial)){
            try {
                // substring throws when the file holds fewer than 17 characters; the catch then
                // leaves macSerial as "".
                String address = String.valueOf(loadFileAsString("/sys/class/net/eth0/address")).toUpperCase().substring(0, 17);
                macSerial = address;

            } catch (Exception io) {
                io.printStackTrace();

            }
        }
        return macSerial;
    }

    public static String loadFileAsString(String fileName)
            throws Exception
    {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so an empty reader gives "". The reader
     * is not closed here.
     */
    public static String loadReaderAsString(Reader reader)
            throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
    //重启软件
    public void restart()
    {
        Log.e("pqh","restartappkk....4");
        finish();
        // The launch intent with CLEAR_TOP and CLEAR_TASK starts a fresh task, and killing the
        // process afterwards removes any state left in this one.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());

        Log.e("pqh","restartappkk....5");
    }

    /**
     * Casts mContext, so it only works after onCreate has set mContext to this activity.
     */
    public static void restartApp()
    {
        Log.e("pqh","restartappkk....3");
        ((BaseActivity)mContext).restart();
    }

    //判断openlog.txt或IP_PORT_CONFIG_MJ.txt文件是否存在
    public boolean openlogfileIsExists() {
        // Returns true if either marker file exists in the external storage root. Any exception
        // while checking returns false.
        boolean isResult = false;
        try {
            //要判断的文件路径
            String Path = Environment.getExternalStorageDirectory().getPath();
            if (Path != null) {
                String openlogPath = Path + "/openlog.txt";
                File f = new File(openlogPath);
                if (f.exists() == true){
                    isResult = true;////存在
                }else {
                    String configPath = Path + "/IP_PORT_CONFIG_MJ.txt";
                    File f1 = new File(configPath);
                    if (f1.exists() == true){
                        isResult = true;////存在
                    }else {
                        // 不存在
                        isResult = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isResult;
    }

    /**
     * Saves each fix into the static latitude, longitude and address. The direction passed to the
     * builder is the constant 100, and accuracy comes from the fix radius.
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                //取得地址信息
                String adress1=location.getAddrStr();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                latitude = locData.latitude;
                longitude = locData.longitude;
                address = adress1;
                Log.e("locData","locData.."+locData.latitude+"..."+locData.longitude+adress1);
            }
        }
    };

    private void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the bd09ll type and the address is requested, and
        // onReceiveLocation stores those values as they arrive.
        option.setCoorType("bd09ll");
        /**
         * 返回国测局经纬度坐标系：gcj02
         * 返回百度墨卡托坐标系 ：bd09
         * 返回百度经纬度坐标系 ：bd09ll
         */
        //设置发起定位请求的间隔时间为60000ms
        option.setScanSpan(60000);
        // 获取地址信息
        option.setIsNeedAddress(true);
        // 获取方向信息
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    /**
     * Copies the stream one byte at a time until -1. The caller keeps ownership and must close the
     * stream.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    //下载更新包
    public void DownloadZIPAct(String path,String md5){
        // 下载存储路径
        int lastSlash = path.lastIndexOf("/");
        // The package name is the text after the last slash. For example, "a/b/pkg_12.zip" gives
        // "pkg_12.zip", and a path with no slash is used whole, because lastIndexOf returns -1.
        String newStr = path.substring(lastSlash+1,path.length());
        newZipPackageName = newStr;
        //MD5小写
        String newmd5 = md5.toLowerCase();
        ZIPMD5 = newmd5;
        // Depends on HotDownloadName, which unZipFile sets during onCreate.
        String dir = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName +"/download/";
        DownloadHelper.instance().httpDownload(path, dir, newStr, true);
    }
    /**
     * Creates the download and extraction directories under the hot-update folder. A failed mkdirs
     * is not reported.
     */
    public void CreateText() throws IOException{
        // 创建目录
        String dir = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName +"/download/";
        File file = new File(dir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }

        // 创建解压文件目录
        String dir1 = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName +"/assets/";
        File file1 = new File(dir1);
        if (!file1.exists()) {
            try {
                file1.mkdirs();
            } catch (Exception e) {

            }
        }
    }
    //存入SharedPreferences
    public void SetunZipFileName(){
        // Stores the full path of the downloaded zip and its hash. commit writes synchronously, so
        // the values persist before a restart.
        String zipP = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName +"/download/";
        zipP = zipP+newZipPackageName;

        SharedPreferences sp = getSharedPreferences("Datadefault",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("hotdownload",zipP);
        editor.putString("hotdownloadmd5",ZIPMD5);
        editor.commit();
    }
    /**
     * Reads gid and channelId from asset property files; a missing file throws and stops startup.
     * HotDownloadName becomes BaseFloderName_gid_channel. A saved zip path is accepted only if it
     * is at least 10 characters, since the default "1" means none is pending. The zip is extracted
     * into assets only when its MD5 matches the saved one, and both keys are reset to "1" either
     * way, so each download is tried once.
     */
    public void unZipFile(){
        //读取游戏ID
        Properties pro = new Properties();
        InputStream is;
        try {
            is = this.getAssets().open("mykjcofing.properties");
            pro.load(is);
            is.close();
        } catch (IOException localIOException) {
            throw new RuntimeException("mykjcofing.properties未配置或配置错误");

        }
        String gameid = pro.getProperty("gid");


        //渠道ID
        Properties pro1 = new Properties();
        InputStream is1;
        try {
            is1 = this.getAssets().open("channel.properties");
            pro1.load(is1);
            is1.close();
        } catch (IOException localIOException) {
            throw new RuntimeException("channel.properties未配置或配置错误");

        }
        String chan = pro1.getProperty("channelId");

        GameUtilJni.HotDownloadName = GameUtilJni.BaseFloderName + "_" + gameid +"_" + chan;

        //读取本地记录的更新包路径

        SharedPreferences sp = getSharedPreferences("Datadefault",Context.MODE_PRIVATE);
        String readstring = sp.getString("hotdownload","1");
        String readstringmd5 = sp.getString("hotdownloadmd5","1");
        if(readstring.length()>=10){
            String zipPK = GameUtilJni.getSdcardPath() + "/" + GameUtilJni.HotDownloadName +"/assets";
            File file = new File(readstring);
            //获取压缩包MD5  getFileMD5(file)
            Log.e("MD5",FileMDFive.getFileMD5(file));
            String ZIPMD = FileMDFive.getFileMD5(file);
            //判断压缩包完整MD5
            if(ZIPMD.equals(readstringmd5)) {
                File desDir = new File(readstring);

                try {
                    unzip.unZipFile_new(desDir, zipPK);
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SharedPreferences.Editor sp1 = getSharedPreferences("Datadefault", MODE_PRIVATE).edit();
            sp1.putString("hotdownload","1");
            sp1.putString("hotdownloadmd5","1");
            sp1.commit();

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Same "rrpdk" roomid handling as onCreate, for a link that arrives while the activity is
        // already running.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            String schemeStr = intent.getScheme();
            LogUtil.v("shareEnterGame scheme :"+schemeStr);

            if ("rrpdk".equals(schemeStr)) {

                String uriString = intent.getDataString();
                Uri uri = Uri.parse(uriString);
                LogUtil.v( "shareEnterGame schemeStr uri:"+uriString);
                if (uri != null) {
                    LogUtil.v( "uri =" + uri);
                    String roomId = uri.getQueryParameter("roomid");

                    LogUtil.v( "roomId =" + roomId);
                    if (roomId != null) {
                        try {
                            GameUtilJni.WebStartRoomID(Integer.parseInt(roomId));
                        } catch (NumberFormatException e) {
                            System.out.println(e);
                        }
                    }

                }
            }
        }

        OpenInstall.getWakeUp(intent,wakeUpAdapter);
    }

    /**
     * Only logs the wake-up data. onDestroy sets it to null after the location client stops.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };
    /**
     * Requests install data asynchronously. The callback passes the bound data and channel code to
     * the game through JsBridge.
     */
    public static void getSpreadCode()
    {
        Log.d("OpenInstall", "getSpreadCode ");
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String channelCode = appData.getChannel();
                String bindData = appData.getData();
                Log.d("OpenInstall", "getInstall : channelCode = " + channelCode);
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                JsBridge.jsGetSpreadCodeCallback(bindData,channelCode);
            }
        });

    }

    /**
     * JavaScript dialog handler for both WebViews. Alerts are answered at once, while confirm and
     * prompt wait for the user's button press.
     */
    private class JWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // An alert containing "goto=" is routed to the game instead of showing a dialog. For
            // example, "x goto=shop" sends "shop", which starts 5 characters after the match.
            int start = message.indexOf("goto=");
            if (start >= 0) {
                GameUtilJni.onJsAlert(message.substring(start+5));
                result.confirm();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);

                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Confirmed straight away, so the page's script resumes while the dialog is still
                // on screen.
                result.confirm();
            }
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            // Every way of closing the dialog, including a cancel, resolves the JsResult, so the
            // page's script is not left waiting.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message);
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            builder.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Returns the edited text, which starts as the page's default value.
                    result.confirm(et.getText().toString());
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
    }
    /**
     * Passes both arguments straight through and returns the result unchanged.
     */
    public static int createSisle(String sourceID , int sourcePort)
    {
        return Qsu.CreateSisle(sourceID, sourcePort);
    }
}
