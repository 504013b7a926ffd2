/*
 * Hosts one WebView screen that loads a page named by the launching intent, lets that page call
 * into the app through two JavaScript bridges, and sends results back to the page by loading
 * javascript: URLs. Setup is split across initData (layout, SMS receiver, static share handlers),
 * initListener (view lookup, WebView clients and bridges) and initAppVersion (URL, title and
 * share-text parsing); each step uses views or objects the step before it created. Page loads go
 * through loadUrlInWebView, which starts a thread for the URL, while PageClient records pageUrl
 * and watches finished URLs for a session-timeout marker that starts a re-login and a reload with
 * the new session. Bridge calls fan out to WeChat, QQ and Weibo sharing, SMS, contact picking, QR
 * scanning and flow ranking, and several of them return through onActivityResult by request code.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import analytics.sdk.core.AnalyticsAgent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.AppFlow;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.Mailbox139Parse;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.BitmapUtil;
import com.velnenia.utils.ChannelUtil;
import com.velnenia.utils.ContactsReader;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ShareDialog;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.velnenia.utils.WebviewShareDialog;
import com.velnenia.widget.PopupMenuHelper;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.example.businesshall.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zbar.lib.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements click, download and both share-SDK callback interfaces, so the view layer and the
 * WeChat and Weibo SDKs call straight back into this screen.
 */
public class WebviewActivity extends NetworkActivity implements
        View.OnClickListener, DownloadListener, IWeiboHandler.Response, IWXAPIEventHandler {
    private final static String TAG = WebviewActivity.class.getSimpleName();
    // 文件选择用(主要用在input上传文件时的触屏事件监听)
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending array callback from onShowFileChooser; onActivityResult with request code 2 answers
     * it and then clears it, so the next chooser can register a fresh one.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    // 通讯录选择
    private final int contactRequestCode = 1;
    /**
     * Request code for the QR scan started from the bridge; contacts use 1 and the file chooser
     * uses a literal 2, so the three codes must stay distinct for onActivityResult to route
     * results, and any other code is handed to the QQ SDK.
     */
    private final int scanRequestCode = 3;
    // 要加载的url网址
    String url = "http://www.baidu.com/";
    // 当前页面的url；两个JS接口只应答与url同一主机的页面
    volatile String pageUrl;
    // 依赖view
    LinearLayout webviewContainer;
    /**
     * Error panel with id ll; tapping it hides the panel, shows the WebView container again and
     * reloads url through onClick.
     */
    LinearLayout errorLayout;
    /**
     * Found in initListener; it must exist before initAppVersion sets its client and starts the
     * first load.
     */
    WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView settingsButton;
    /**
     * Its visibility is chosen from the share flag inside the _sv_ title during initAppVersion; a
     * tap opens the share dialog with shareDescription.
     */
    private ImageView shareButton;
    // 手机流量排行 JSON
    String flowRankJson;
    // 依赖的生成的 PopupMenu 和 Dialog
    private PopupMenuHelper settingsMenu;
    /**
     * Replaced by a new dialog each time showUpdateDialog runs.
     */
    ShareDialog2 updateDialog;
    // activity 参数
    String  tokenId;    //通兑令牌
    /**
     * Header text after the _sv_ segments are stripped; it also selects the cache mode, the
     * tokened navigation in PageClient and the analytics event names.
     */
    String title;  //titie
    /**
     * The title exactly as read from the intent, before any _sv_ splitting.
     */
    private String rawTitle="";  //原始titie
    /**
     * Returned to pages by JsDeviceBridge.get("marketid"); null when the intent has no marketid
     * extra.
     */
    private String marketId;
    private String contentId;
    private String account; //网厅登录账号
    /**
     * Text handed to WebviewShareDialog; initAppVersion rebuilds it from titlePrefix and the share
     * page URL, and sets it to an empty string if building throws.
     */
    private String shareDescription;
    // 上次汇报阅读状态的时间
    private long lastFlowCheckTime;
    /**
     * Third _sv_ segment of the intent title, placed in front of the share URL in
     * shareDescription; it stays empty unless the title splits into exactly three parts.
     */
    private String titlePrefix = "";
    // 其他变量
    private boolean clearHistoryOnLoad;
    /**
     * Separator inside the intent title between display title, share flag and share prefix; for
     * example "Deals_sv_1_sv_Hi" splits into Deals, 1 and Hi, which shows the share button and
     * makes Hi the prefix.
     */
    private static final String szSTATUS = "_sv_";
    /**
     * Built in initListener around this activity and the WebView, with PayResultCallback as its
     * result listener.
     */
    private com.alipay.sdk.f.a.b_2 mPayHelper;
    /**
     * Shown at each page start and hidden once reported progress reaches 100.
     */
    private ProgressBar progressBar;
    /**
     * Read from the isBack extra; when true, leaving through the header back button or onKeyDown
     * starts NewMainActivity before finishing.
     */
    boolean backToMain;
    /**
     * Bridge methods run on the WebView's JavaScript thread, so refresh, go-back and close are
     * posted through this handler instead of touching the WebView from that thread.
     */
    Handler webviewHandler = new WebviewHandler(this);

    // wx分享
    private IWXAPI wxApi;
    /**
     * Read once in initQqAndWx; shareToWeixin refuses to share while it is false.
     */
    private boolean wxInstalled = false;
    private boolean wxRegistered = false;

    /**
     * True when the installed client reports a support API of 0x21020001 or higher; shareToWeixin
     * requires it only for timeline shares (friend true).
     */
    private boolean wxSupportsApi = false;
    // QQ分享
    private Tencent tencent;
    /**
     * Shared by both QQ share calls and by Tencent.onActivityResultData for request codes this
     * activity does not route itself.
     */
    private IUiListener qqListener;

    /**
     * Needs initListener to have run, since it uses webView, shareButton and titleView. It sets
     * PageClient, starts the first load, parses the title and share text from the intent, then
     * sets up the WeChat and QQ SDKs.
     */
    @Override
    public void initAppVersion() {
        // The client is set before any load is started so the first page also passes through
        // onPageStarted and shouldOverrideUrlLoading.
        PageClient pageClient = new PageClient();
        webView.setWebViewClient(pageClient);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            LogUtil.verboseWithTag("cp", "webview获取到的url==" + url);
            if (url != null && url.length() > 0) {
                LogUtil.debug("WebView url = " + url);
                // URLs containing the 139mail marker are not loaded directly; loadMailbox139 sends
                // a login request whose reply is handled by MailboxLoadCallback.
                if(!url.contains("139mail")) {
                    loadUrlInWebView(webView, url);
                }else{
                    loadMailbox139();
                }
            } else {
                // With no url extra a fixed default page loads, while url itself stays null or
                // empty for the share-text code below.
                webView.loadUrl("http://www.baidu.com/");
            }
            title = intent.getStringExtra("title");
            // Must follow the title read above, because initWebSettings picks the cache mode from
            // the title.
            initWebSettings();
            tokenId = intent.getStringExtra("tokenid");
            // A missing isBack key reads as false, so the screen then simply finishes on back.
            backToMain = intent.getExtras().getBoolean("isBack");

			//跳转计数
			ActivityStack.getInstance().pushActivity(this);

            // With no title extra both title and rawTitle fall back to the fixed default text.
            if (title == null || title.length() == 0) {
                title = "示例应用";
                rawTitle =title;
            }else{
                rawTitle = title;
                if(title.contains(szSTATUS)){
                    // \w here is ASCII-only, so a title containing non-ASCII letters fails this
                    // match and is handled only by the second pass below.
                    Pattern pattern = Pattern.compile("[\\w]+(_sv_)[0-9]?\\1?[\\w]*");
                    Matcher matchers = pattern.matcher(title);
                    Pattern ptSp = Pattern.compile("_sv_");
                    // A title starting with "_" also skips this pass; for example "_sv_1_sv_x"
                    // splits into "", 1 and x in the second pass, leaving an empty header title.
                    if(!title.startsWith("_")&&matchers.matches()){
                        String[] arrStr = ptSp.split(title);
                        // split drops trailing empty parts: "Deals_sv_" gives one part and
                        // "Deals_sv_1" gives two, so the share button stays hidden even with flag
                        // 1 unless a third part follows.
                        switch (arrStr.length){
                            case 1:
                                title = arrStr[0];
                                shareButton.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                title = arrStr[0];
                                shareButton.setVisibility(View.INVISIBLE);
                                break;
                            // Three parts are title, share flag and prefix; only the exact flag
                            // "1" shows the share button.
                            case 3:
                                title = arrStr[0];
                                if("1".equals(arrStr[1])){
                                    shareButton.setVisibility(View.VISIBLE);
                                }else{
                                    shareButton.setVisibility(View.INVISIBLE);
                                }
                                titlePrefix = arrStr[2];
                                break;
                            // Four or more parts leave title untouched, so it still contains the
                            // marker and the second pass also leaves it unchanged.
                            case 4:
                                break;
                        }
                    }

                    //title
                    if(title.contains(szSTATUS)){
                        // After a successful first pass arrStr[0] no longer holds the marker, so
                        // this pass runs only for titles the first pass skipped or left as they
                        // were.
                        String[] arrStr = ptSp.split(title);
                        switch (arrStr.length){
                            case 1:
                                title = arrStr[0];
                                shareButton.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                title = arrStr[0];
                                shareButton.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                title = arrStr[0];
                                if("1".equals(arrStr[1])){
                                    shareButton.setVisibility(View.VISIBLE);
                                }else{
                                    shareButton.setVisibility(View.INVISIBLE);
                                }
                                titlePrefix = arrStr[2];
                                break;
                            case 4:
                                break;
                        }

                    }
                }
            }

            // Set after parsing so the header never shows the raw _sv_ segments.
            titleView.setText(title);

            marketId = intent.getStringExtra("marketid");
            contentId = intent.getStringExtra("id");
            // 添加分享
            shareDescription = intent.getStringExtra("desc");
            // Share links point at this page on the configured server, with the opened page's
            // address and parameters carried in its query.
            String shareUrl = ServerConfig.baseUrl + "sjyyt/hdshare/index.html";
            try {
                if (url != null) {
                    String onlyUrl = "";
                    String paramUrl = "";
                    if (url.contains("?")) {
                        onlyUrl = url.substring(0, url.indexOf("?"));
                        paramUrl = url.substring(url.indexOf("?") + 1);
                        // Only parameters before "&cf" are kept; when "&cf" is absent, including
                        // when cf is the first parameter, paramUrl becomes empty.
                        if (paramUrl.contains("&cf")) { // 截取cf之前的参数
                            paramUrl = paramUrl.substring(0,
                                    paramUrl.indexOf("&cf"));
                        } else {
                            paramUrl = "";
                        }
                        // Replacing "&" keeps the copied parameters inside the single params value
                        // of the share URL instead of splitting into separate parameters.
                        if(paramUrl.contains("&")){
                            paramUrl = paramUrl.replaceAll("&","_and_");
                        }
                    }
                    // Only the title is URL-encoded; onlyUrl and paramUrl go in as they are, and a
                    // url without "?" gives empty url and params values.
                    shareDescription = titlePrefix + shareUrl + "?title="
                            + URLEncoder.encode(title) + "&url="
                            + onlyUrl + "&params=" + paramUrl;
                } else {
                    shareDescription = titlePrefix + shareUrl;
                }
                if (shareDescription != null) {
                    LogUtil.info("sharedesc=" + shareDescription);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building leaves an empty share text rather than a partial one.
                shareDescription = "";
            }
        }

        // The stored login account is handed to the update dialog built in showUpdateDialog.
        account = PreferenceUtils.getString(this, "user", "account", "");
        initWxApi();
        // handleIntent must follow initWxApi, which creates wxApi; it lets a WeChat callback
        // carried by the launching intent reach onReq or onResp, and initQqAndWx reads wxApi too.
        wxApi.handleIntent(getIntent(), this);
        initQqAndWx();
    }

    /**
     * Creates the WeChat API and registers the app id; wxRegistered keeps the registration result
     * and shareToWeixin shows a toast instead of sharing when it is false.
     */
    private void initWxApi() {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        // 将该app注册到微信
        wxRegistered = wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化QQ和微信
     */
    private void initQqAndWx() {
        // Installation and API level are read once here, so a client installed or updated while
        // this screen is open is not noticed until the activity is created again.
        wxInstalled = wxApi.isWXAppInstalled();
        // checkout the support api
        if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
            wxSupportsApi = true;
        } else {
            wxSupportsApi = false;
        }

        // The Tencent instance is created only when none exists yet for this activity.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", // 官网申请的appId
                    this);
        }
        // A fresh listener is made on each call and used by both QQ share methods and the QQ
        // result routing in onActivityResult.
        qqListener = new ShareUiListener2(this);
    }

    /**
     * Sets the layout first, which the findViewById calls in initListener depend on; registers the
     * SMS-sent receiver that onDestroy unregisters, and stores share handlers in static fields of
     * WXEntryActivity so that callback activity can reach this screen.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_webview);
        // 注册接收短信广播
        registerReceiver(smsSentReceiver, new IntentFilter(SENT_SMS_ACTION));

        // 方便Callback 调用
        WXEntryActivity.wxHandler = new WeixinShareHandler(this);
        WXEntryActivity.weiboHandler = new WeiboShareHandler(this);
    }

    @Override
    protected void onResume() {
        if (ToastUtil.foregroundActivity == null) {
        } else {
            // Coming back while the foreground activity recorded by ToastUtil is NewLoginActivity
            // means a login screen was shown, so the page is reloaded with the session now stored.
            if (ToastUtil.foregroundActivity instanceof NewLoginActivity) {
                // A reloadCount of 1 is consumed and reset to 0 here, so the relogin reload
                // happens only once; otherwise the old session is swapped out of url.
                if (reloadCount == 1) {
                    reloadCount = 0;
                    reloadWebViewForRelogin();
                } else {
                    reloadWebViewIfSession();
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receiver registered in initData and detaches the WebView from its container
     * before destroy(); unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(smsSentReceiver);
        webviewContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Looks up views and wires the WebView; needs setContentView from initData first. Both bridges
     * and JavaScript are enabled here, before any page can load.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void initListener() {
        errorLayout = (LinearLayout) findViewById(R.id.ll);
        webviewContainer = (LinearLayout) findViewById(R.id.ly_webview);
        webView = (WebView) findViewById(R.id.webView_main);
        //加载统一支付
        mPayHelper = new com.alipay.sdk.f.a.b_2(this, webView);
        mPayHelper.setPayCallBackListener(new PayResultCallback(this));

        // The progress bar id comes from another resource class than the layout, so that view must
        // be present in activity_webview or findViewById returns null.
        progressBar = (ProgressBar) findViewById(com.fenneza.appstore.sdk.R.id.progress_horizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.progress_style));
        // Appends " sjyyt/" plus the app version name to the existing user agent, so served pages
        // see the app version in every request header.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(
                ua + " sjyyt/" + PreferenceUtils.getAppVersionName(this));
        ChromeClient chromeClient = new ChromeClient();
        // Pages reach JsDeviceBridge as the global object zjsjyyt and JsActionBridge as stub, for
        // example zjsjyyt.get("num").
        webView.addJavascriptInterface(new JsDeviceBridge(), "zjsjyyt");
        webView.addJavascriptInterface(new JsActionBridge(), "stub");
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setOnLongClickListener(new LongClickBlocker(this));
        // Download links are handed to onDownloadStart instead of being fetched by the WebView.
        webView.setDownloadListener(this);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        backButton = (ImageView) findViewById(R.id.tv_commonback);
        backButton.setOnClickListener(this);
        settingsButton = (ImageView) findViewById(R.id.iv_commonsetting);
        // The settings button is always shown; the share button's visibility is only decided later
        // from the title.
        settingsButton.setVisibility(View.VISIBLE);
        shareButton = (ImageView) findViewById(R.id.iv_commonshare);

    }

    /**
     * Attaches click handling after initListener has found the three views; all three route into
     * onClick.
     */
    @Override
    public void initEvents() {
        settingsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * The intent argument is not read; a fresh intent starts NewLoginActivity with not_mobile set
     * to true and a slide transition, and any failure to start is only logged.
     */
    void startLoginActivity(Intent intent) {
        try {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, NewLoginActivity.class);
            loginIntent.putExtra("not_mobile", true);
            this.startActivity(loginIntent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on return from login: when bsession is 1 and both the old and the current session are
     * non-empty, each occurrence of the old session in url is replaced and the page is loaded
     * again, e.g. "...&session=abc" becomes "...&session=xyz".
     */
    final void reloadWebViewIfSession() {
        try {
            int bsession = PreferenceUtils
                    .getInt(this, "user", "bsession", 0);
            String newstr = PreferenceUtils.getString(this, "user", "session",
                    "");
            if (bsession == 1 && oldSession != null && oldSession.length() > 0
                    && newstr != null && newstr.length() > 0) {
                LogUtil.verbose("session changed, reloading");
                // url keeps the replaced session, so later reloads from the error panel also use
                // the new one.
                url = url.replaceAll(oldSession, newstr);
                LogUtil.verbose("reloadWebView.url=" + url);
                reloaded = true;
                loadUrlInWebView(webView, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a freshly signed URL from reloginUrl and loads it; it does nothing unless bsession is
     * 1, a session is stored and reloginUrl has been set to something non-empty.
     */
    private void reloadWebViewForRelogin() {
        try {
            int bsession = PreferenceUtils
                    .getInt(this, "user", "bsession", 0);
            String newstr = PreferenceUtils.getString(this, "user", "session",
                    "");
            if (bsession == 1 && newstr != null && newstr.length() > 0
                    && reloginUrl != null && reloginUrl.length() > 0) {
                LogUtil.verbose(
                        "session present, reloading for relogin");

                String allurl;
                String otherParams = reloginParams;
                String userId = PreferenceUtils.getString(this, "user",
                        "userName", "");
                String session = PreferenceUtils.getString(this, "user",
                        "session", "");
                // Each relogin gets a new nonce, and encpn is derived from that nonce, the stored
                // user name and the serial of type 20.
                String nonce = AppUtil.generateRandomCode16();
                String encpn = AppUtil.encryptWithSalt(nonce, userId,
                        AppUtil.getSerialByType(20));
                if (otherParams == null || otherParams.length() <= 0) {
                    allurl = reloginUrl + "?" + "cf=" + "1001"
                            + "&nonce=" + nonce + "&encpn=" + encpn
                            + "&session=" + session + "&num=" + userId;
                } else {
                    allurl = reloginUrl + "?" + otherParams + "&cf=" + "1001"
                            + "&nonce=" + nonce + "&encpn=" + encpn
                            + "&session=" + session + "&num=" + userId;
                }
                LogUtil.verbose("reloadWebViewForRelogin.allurl="
                        + allurl);
                loadUrlInWebView(webView, allurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the header back and settings buttons, the share button and the error panel; other
     * ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:
                // While allowed, the header back button first walks WebView history;
                // allowBackNavigation turns false after a session timeout starts a re-login, and
                // back then leaves the screen.
                if(allowBackNavigation) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                }
                // Leaving with backToMain set opens NewMainActivity before this screen finishes.
                if(backToMain) {
                    Intent intent = new Intent(this, NewMainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.ll:
                // 隐藏失败界面并重新加载
                errorLayout.setVisibility(View.GONE);
                webviewContainer.setVisibility(View.VISIBLE);
                loadUrlInWebView(webView, url);
                break;
            case R.id.iv_commonsetting:
                // The popup menu is built on the first tap and reused afterwards, with
                // WebviewMenuListener handling its items.
                if (settingsMenu == null) {
                    settingsMenu = new PopupMenuHelper(this, v);
                    settingsMenu.getMenuInflater().inflate(
                            R.menu.webview_settings, settingsMenu.getMenu());
                    settingsMenu
                            .setOnMenuItemClickListener(new WebviewMenuListener(
                                    this));
                }
                settingsMenu.show();
                break;
            case R.id.iv_commonshare:
                // Event names are the formatted title plus "_share_10"; each analytics call has
                // its own try so a failure in either never stops the share dialog from opening.
                try {
                    //分享10点
                    AnalyticsAgent.onEvent(context, ChannelUtil.formatChannelName(title)+"_share_10", null, 1);
                } catch (Exception e) {
                }
                try {
                    MobileAgent.onEvent(context, ChannelUtil.formatChannelName(title)+"_share_10");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog gets the stored account, which may be null, together with
                // shareDescription and the header title.
                ShareDialog share = new WebviewShareDialog(this, PreferenceUtils.getString(context, "user", "account", null),
                        shareDescription, title);
                share.show();
                // Window flags and layout are set after show(); full screen, full width and bottom
                // gravity place the dialog along the bottom edge.
                Window window = share.getWindow();
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                break;

            default:
                break;
        }
    }

    /**
     * Back is acted on at key release: one step back in history when allowed and possible,
     * otherwise finish, without the NewMainActivity start that onKeyDown and onClick do. onKeyDown
     * already consumed the press and handled leaving when there was no history.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(allowBackNavigation) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }else{
                finish();
            }
            returnValue = true;
        } else {
            // Keys other than back go to the superclass's onKeyDown handling.
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Settings are applied after the first load has been started; they set storage paths and
     * feature switches for the page.
     */
    private void initWebSettings() {
        // 设置主要属性
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级
        webView.getSettings().setSavePassword(false);
        // Only titles containing 12580 use cache-first loading; every other page keeps the default
        // cache mode.
        if(title != null && title.contains("12580")){
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases and the H5 app cache share one directory under the app's private files
        // directory.
        String dbPath = getFilesDir().getAbsolutePath() + "/" + "webcache";
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setAppCachePath(dbPath); // H5 app cache
        webView.getSettings().setAppCacheEnabled(true); // H5 app cache
        webView.getSettings().setGeolocationEnabled(true);
    }

    /**
     * Downloads are not handled in the app: the URL is handed to whatever activity views it, and
     * the user agent, disposition, type and length are not used; startActivity throws
     * ActivityNotFoundException when no app can open the URL.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * Reached from jsMethod for message2; msg is given both to ShareDialogListener and to the
     * dialog itself, along with the stored account.
     */
    private void showUpdateDialog(String msg) {
        updateDialog = new ShareDialog2(this, R.style.update_dialog,
                new ShareDialogListener(this, msg), account, msg);
        updateDialog.show();
    }

    // 微信的分享的回调
    // 调用处 WXEntryActivity 等
    @Override
    public void onReq(BaseReq req) {

        // Requests coming from WeChat are only shown as a toast of their text form.
        ToastUtil2.showToast(this, "onReq is " + req.toString());

    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat result codes to toasts: 0 sent, -2 cancelled, -4 refused, anything else a
        // generic message; nothing is passed back to the page.
        switch (resp.errCode) {
            case -4:// 拒绝授权
                ToastUtil2.showToast(this, "发送被拒绝");

                break;
            case 0:// 发送成功
                ToastUtil2.showToast(this, "发送成功");

                break;
            case -2:// 发送取消
                ToastUtil2.showToast(this, "发送取消");

                break;
            default:
                ToastUtil2.showToast(this, "发送返回");
                break;
        }

    }

    /*
     * *分享到朋友圈或者微信好友
     */
    public void shareToWeixin(boolean friend, String msg) {
        // Checks run in order: client installed, app registered, and for timeline shares only, API
        // support; the first failure shows a toast and nothing is sent.
        if (!wxInstalled) {
            ToastUtil2.showToast(this, "请安装微信");
        } else if (!wxRegistered) {
            ToastUtil2.showToast(this, "注册失败");
        } else if (!wxSupportsApi && friend) {
            ToastUtil2.showToast(this, "版本不支持");
        } else {
            String[] filePaths = msg.split("&&&");//分享的标题、图片、描述、链接
            if (filePaths.length == 4) {
                sendWxWebpageWithThumb(friend, filePaths[0], filePaths[1],
                        filePaths[2], filePaths[3]);
            } else if (filePaths.length == 3) {
                sendWxWebpage(friend, filePaths[0], filePaths[1], filePaths[2]);
            } else {
                sendWxText(friend, msg);
            }
        }
    }


    /**
     * Takes the fields in the order title, image URL, summary, link; fewer than four fields send
     * nothing without any toast, and fields after the fourth are ignored.
     */
    public void shareToQQFriend(String msg) {
        if (null == tencent) {
            Toast.makeText(this, "QQ初始化失败!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String[] shareMsg = msg.split("&&&");//分享的标题、图片、摘要、链接
        // req_type and appName are part of the QQ share bundle; the result arrives at qqListener
        // through onActivityResult.
        if (shareMsg.length >= 4) {
            String title = shareMsg[0];//分享标题内容
            String summary = shareMsg[2];//分享的摘要
            String url = shareMsg[3];//分享的链接
            String imageurl = shareMsg[1];//分享的图片URL
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            params.putString("imageUrl", imageurl);
            params.putString("appName", getString(R.string.app_name));
            tencent.shareToQQ(this, params, qqListener);
        }
    }

    /**
     * Same field order and four-field minimum as shareToQQFriend, but the image URL travels in a
     * one-element list, which the Qzone call takes, and no app name is added.
     */
    public void shareToQzone(String msg) {
        if (null == tencent) {
            Toast.makeText(this, "QQ初始化失败!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String[] shareMsg = msg.split("&&&");//分享的标题、图片、摘要、链接
        if (shareMsg.length >= 4) {
            String title = shareMsg[0];//分享标题内容
            String summary = shareMsg[2];//分享的摘要
            String url = shareMsg[3];//分享的链接
            String imageurl = shareMsg[1];//分享的图片URL
            // Only one image is shared even though the Qzone bundle accepts a list.
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add( imageurl );
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            params.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(this, params, qqListener);
        }
    }

    /**
     * 分享网页到微信、微信朋友圈
     *
     * @param friend 是否分享到朋友圈
     */
    private void sendWxWebpage(boolean friend, String title, String description, String url) {

        // Each request is tagged with "webpage" plus the current millis; any exception while
        // building or sending is only logged and no toast is shown.
        try {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads thumbImg before sending; reached through jsMethod, this runs on the WebView's
     * JavaScript thread, not the UI thread. If the URL is malformed, unreachable or not decodable,
     * the resulting exception drops the whole share and is only logged.
     */
    private void sendWxWebpageWithThumb(boolean friend, String title, String thumbImg, String description, String url) {

        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            // The thumbnail is fetched with a blocking URL stream, so the share waits for the
            // image download to finish.
            URL fileUrl = new URL(thumbImg);
            InputStream is = fileUrl.openStream();
            Bitmap thumb = BitmapFactory.decodeStream(is);
            is.close();
            //createScaledBitmap 创建新的缩放规模
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            // The full-size bitmap is recycled as soon as the 150x150 copy exists.
            thumb.recycle();
            msg.thumbData = BitmapUtil.compressToPng(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain text share, used when the message has neither three nor four fields; the text also
     * serves as the description and, unlike the webpage senders, no try/catch surrounds it.
     */
    private void sendWxText(boolean friend, String msg) {

        WXTextObject textObj = new WXTextObject();
        textObj.text = msg;

        WXMediaMessage msgg = new WXMediaMessage();
        msgg.mediaObject = textObj;
        msgg.description = textObj.text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msgg;
        req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);

        LogUtil.debugWithTag("gao", "sendMessage is " + req.toString());
    }

    /**
     * Appends the current millis to the type, e.g. "text" followed by the millis digits; a null
     * type gives just the millis, and two calls with the same type in the same millisecond produce
     * the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    // 转义后作为JS单引号字符串参数传入
    private static String escapeJsString(String value) {
        // A null value stays null, and string concatenation then hands the page the text null as
        // its argument.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Routes by request code: 1 contact pick, 2 file chooser, 3 QR scan; any other code goes to
     * Tencent.onActivityResultData so QQ share results reach qqListener. The superclass is called
     * last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == contactRequestCode) {
            // A cancelled contact pick returns no data; this early return also skips the QQ
            // routing and the superclass call.
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                StringBuilder builder = new StringBuilder();
                JSONArray numList = new JSONArray();
                // Fills builder with the contact's display name and numList with each of its phone
                // numbers; with no numbers found the page is not called and a toast is shown.
                readContactInfo(uri, builder, numList);
                String name = builder.toString();
                if (numList.length() > 0) {
                    // The page receives one single-quoted JSON string such as
                    // {"name":"Ann","numlist":["111","222"]} through getcontactinfo.
                    JSONObject jo = new JSONObject();//创建一个空的JSONObject
                    jo.put("name", "" + name);//存名字
                    jo.put("numlist", numList);//存号码的JSONArray对象

                    String strjo=jo.toString();
                    LogUtil.debugWithTag("zyf","strjo="+strjo);
                    webView.loadUrl("javascript:getcontactinfo('" + escapeJsString(strjo) + "')");
                } else {
                    ToastUtil2.showToast(this,
                            "获取联系人号码失败！", true);
                }

            } catch (Exception e) {
                LogUtil.error("onActivityResult.REQUEST_CONTACT="
                        + e.toString());
            }
        } else if (requestCode == 2) {
            // Both callback styles are answered, with null meaning cancelled; a WebView chooser
            // callback has to receive a value before the page can open another chooser.
            if (fileCallback != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                if (result != null) {
                    fileCallback.onReceiveValue(result);
                } else {
                    fileCallback.onReceiveValue(null);
                }
            }
            if (fileCallbacks != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                if (result != null) {
                    fileCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbacks.onReceiveValue(null);
                }
            }
            // Both fields are cleared after answering so a later result cannot reach a callback
            // that was already used.
            fileCallback = null;
            fileCallbacks = null;
        } else if (requestCode == scanRequestCode) {
            // Scan text reaches the page only for RESULT_OK with data; a cancelled scan calls
            // nothing in the page.
            if (null != data && RESULT_OK == resultCode) {
                String scanContent = data.getStringExtra("scanContent");
                LogUtil.infoWithTag("cp","scanContent=="+scanContent);
                webView.loadUrl("javascript:doQrcodeCbk('" + escapeJsString(scanContent) + "')");
            }
        }
        // Codes this screen does not use itself are assumed to belong to the QQ SDK.
        if ((requestCode != 2) && (requestCode != contactRequestCode) && (requestCode != scanRequestCode)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Looks up the picked contact's display name and _ID, then queries the phone table for rows
     * whose CONTACT_ID equals that id. A null numList returns before any query; every other
     * failure is logged and leaves builder and numList holding whatever was appended before it.
     */
    private void readContactInfo(Uri uri, StringBuilder builder,
                                 JSONArray numList) {
        if (numList == null) {
            return;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            Cursor phones = null;
            if (cursor != null) {
                try {
                String contactId = "";
                // An empty result leaves the cursor before the first row, so the next getString
                // throws and the outer catch logs it.
                cursor.moveToFirst();
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                builder.append(name);
                contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                // The selection is built by text concatenation with the id read above, with no
                // selection arguments.
                phones = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                                + contactId, null, null);
                // 有电话号码
                if (phones != null && phones.getCount() > 0) {
                    // do/while reads the first row before moving on, so a contact with a single
                    // number still yields one entry.
                    phones.moveToFirst();
                    do {
                        String phone = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        numList.put(phone);
                    } while (phones.moveToNext());
                }
                } finally {
                    // Both cursors are closed here even when reading a column throws.
                    if (phones != null) {
                        phones.close();
                    }
                    cursor.close();
                }
            } else {
                LogUtil.debugWithTag("pym", "get Contacts is fail");
            }
        } catch (Exception e) {
            LogUtil.error("onActivityResult.REQUEST_CONTACT="
                    + e.toString());
        }
    }



    /**
     * Opens the system messaging composer with no recipient and smsBody prefilled; the user sends
     * it, not this code.
     */
    public void sendSms(String smsBody) {
		/*
		 * 这种方式调用系统发送短信的界面，来进行发送短信，可以将发送短信，发送服务器失败，重新发送等操作交由系统处理，开发人员可以很方便实现短信的拦截和发送功能，编写很少的代码就可以完成。即写法简单，但相对负责系统处理！
		 */
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    /**
     * Recipients go into the smsto: URI as given; jsMethod turns commas into semicolons first, so
     * "111,222" arrives as "111;222".
     */
    public void sendSmsTo(String url, String msg) {

        Uri smsToUri = Uri.parse("smsto:" + url);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", msg);
        startActivity(mIntent);

    }


    /*
     * 分享至sina微博
     */
    private IWeiboShareAPI weiboApi = null;
    /**
     * Weibo share content lives in fields because the build*Object methods read them; each
     * shareToWeibo call overwrites only the fields its field count supplies, so older values stay
     * in the others.
     */
    private String shareText;
    private String shareImageUrl;
    private String shareTitle;
    private String shareActionUrl;
    /**
     * Last Weibo result code, -1 until onResponse stores one.
     */
    private int weiboErrCode = -1;

    /**
     * Creates and registers the Weibo API lazily on the first share. Splits msg on "&&&": one
     * field is text only, two are text and image URL, four are title, image URL, text and link;
     * three or more than four fields send nothing.
     */
    public void shareToWeibo(String msg) {
        String[] filePaths = msg.split("&&&");
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp(); //将应用注册到微博客户端
        }
        // When the Weibo client is missing, a download listener is registered; each send below is
        // gated on checkEnvironment(true), and a WeiboShareException from it is only logged.
        if (!weiboApi.isWeiboAppInstalled()) {
            weiboApi.registerWeiboDownloadListener(new WeiboDownloadCancelListener(this));
        }
        // Two fields send text and image together.
        if (filePaths.length == 2) {//分享文字内容和图片URL
            shareText = filePaths[0];
            shareImageUrl = filePaths[1];
            try {
                if (weiboApi.checkEnvironment(true)) {
                    dispatchWeiboShare(true, true, false, false, false, false);
                }
            } catch (WeiboShareException e) {
                e.printStackTrace();
            }

        } else if (filePaths.length == 1) {
            shareText = filePaths[0];
            try {
                if (weiboApi.checkEnvironment(true)) {
                    dispatchWeiboShare(true, false, false, false, false, false);
                }
            } catch (WeiboShareException e) {
                e.printStackTrace();
            }

        } else if (filePaths.length == 4) {//分享图文链接
            // Four fields send text, image and a webpage object, with the image URL also used as
            // the webpage thumbnail.
            shareTitle = filePaths[0];
            shareImageUrl = filePaths[1];
            shareText = filePaths[2];
            shareActionUrl = filePaths[3];
            try {
                if (weiboApi.checkEnvironment(true)) {
                    dispatchWeiboShare(true, true, true, false, false, false);
                }
            } catch (WeiboShareException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测sdk是否支持微博客户端分享。
     */
    private void dispatchWeiboShare(boolean isDefaultText, boolean isDefaultImage,
                                    boolean isDefaultWebpage, boolean isDefaultMusic, boolean isDefaultVideo,
                                    boolean isDefaultVoice) {
        // Nothing is sent unless the installed client reports support for the share API.
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApiLevel = weiboApi.getWeiboAppSupportAPI();
            // Clients at or above support level 10351 get a multi-message carrying text, image and
            // media in separate slots; older ones get a single-object message in which only the
            // last enabled object survives, so text plus image sends only the image.
            if (supportApiLevel >= 10351) {
                sendWeiboMultiMessage(isDefaultText, isDefaultImage, isDefaultWebpage, isDefaultMusic,
                        isDefaultVideo, isDefaultVoice);
            } else {
                sendWeiboMessage(isDefaultText, isDefaultImage, isDefaultWebpage, isDefaultMusic,
                        isDefaultVideo);
            }
        }
    }

    /**
     * Text and image have their own slots, while webpage, music, video and voice all write
     * mediaObject, so when several are true the last one set wins.
     */
    private void sendWeiboMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
                                       boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = buildTextObject();
        }

        if (hasImage) {
            weiboMessage.imageObject = buildImageObject();
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = buildWebpageObject();
        }

        if (hasMusic) {
            weiboMessage.mediaObject = buildMusicObject();
        }

        if (hasVideo) {
            weiboMessage.mediaObject = buildVideoObject();
        }

        if (hasVoice) {
            weiboMessage.mediaObject = buildVoiceObject();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current millis, so two shares within the same millisecond share
        // an id.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(request);
    }

    /**
     * The message has one mediaObject slot, so each later flag overwrites the object set before it
     * and the order of these checks decides what is sent.
     */
    private void sendWeiboMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
                                  boolean hasMusic, boolean hasVideo) {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        if (hasText) {
            weiboMessage.mediaObject = buildTextObject();
        }

        if (hasImage) {
            weiboMessage.mediaObject = buildImageObject();
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = buildWebpageObject();
        }

        if (hasMusic) {
            weiboMessage.mediaObject = buildMusicObject();
        }

        if (hasVideo) {
            weiboMessage.mediaObject = buildVideoObject();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(request);
    }

    private String getShareText() {
        return shareText;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = getShareText();
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject() {
        // Downloads shareImageUrl with a blocking stream; on a malformed URL or read error the
        // object is returned without an image, and a stream that does not decode passes null to
        // setImageObject.
        ImageObject imageObject = new ImageObject();
        try {
            URL fileUrl = new URL(shareImageUrl);
            InputStream is = fileUrl.openStream();
            Bitmap btBitmap = BitmapFactory.decodeStream(is);
            is.close();
            imageObject.setImageObject(btBitmap);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageObject;
    }

    /**
     * 创建网页消息对象。
     *
     * @return 网页消息对象。
     */
    private WebpageObject buildWebpageObject() {
        // Each share gets a fresh GUID as identify; title, text and link are set before the
        // thumbnail download, so a failed download still returns an object with those fields.
        WebpageObject mediaObject = new WebpageObject();
        try {
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareTitle;
            mediaObject.description = shareText;
            mediaObject.actionUrl = shareActionUrl;
            // 设置缩略图
            URL fileUrl = new URL(shareImageUrl);
            InputStream is = fileUrl.openStream();
            Bitmap bitmapImage = BitmapFactory.decodeStream(is);
            is.close();
            mediaObject.setThumbImage(bitmapImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaObject;
    }

    /**
     * 创建音乐消息对象。
     *
     * @return 音乐消息对象。
     */
    private MusicObject buildMusicObject() {
        MusicObject musicObject = new MusicObject();
        musicObject.identify = Utility.generateGUID();
        musicObject.dataUrl = "www.weibo.com";
        musicObject.dataHdUrl = "www.weibo.com";
        musicObject.duration = 10;
        musicObject.defaultText = "Music 默认文案";
        return musicObject;
    }

    /**
     * 创建视频消息对象。
     *
     * @return 视频消息对象。
     */
    private VideoObject buildVideoObject() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }

    /**
     * 创建声音消息对象。
     *
     * @return 声音消息对象。
     */
    private VoiceObject buildVoiceObject() {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.identify = Utility.generateGUID();
        voiceObject.dataHdUrl = "www.weibo.com";
        voiceObject.duration = 10;
        voiceObject.defaultText = "Voice 默认文案";
        return voiceObject;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // The code is stored and then passed to the page's weibo_share_cbk quoted as a string,
        // e.g. '0', before any toast is shown.
        weiboErrCode = baseResponse.errCode;
        //分享完成后回调js方法
        webView.loadUrl("javascript:weibo_share_cbk('" + weiboErrCode + "')");
        // Toasts follow the code: 0 success, 1 cancel, 2 failure with the SDK's message; other
        // codes show nothing.
        switch (baseResponse.errCode) {
            case 0:
                ToastUtil2.showToast(this, "分享成功");
                break;
            case 1:
                ToastUtil2.showToast(this, "分享取消");
                break;
            case 2:
                ToastUtil2.showToast(this,
                        "分享失败" + "Error Message: " + baseResponse.errMsg + baseResponse.errCode);
                LogUtil.debugWithTag("yxx", "分享失败" + "Error Message: " + baseResponse.errMsg + "--errCode-->" + baseResponse.errCode);


                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleWeiboResponse reads a Weibo share result carried by the new intent and calls
        // onResponse with it.
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * Action string the sent-SMS receiver is registered for in initData.
     */
    private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

    // 创建广播接收者
    private BroadcastReceiver smsSentReceiver = new ShareResultReceiver2(this);


    /**
     * Session captured when a finished page reports msg=9999; reloadWebViewIfSession replaces it
     * in url after login, and while it stays empty that reload does not run.
     */
    private String oldSession = "";

    /**
     * Starts true and turns false once a session timeout starts a re-login; after that back leaves
     * the screen instead of walking history, and a further timeout only shows a toast.
     */
    private boolean allowBackNavigation = true;

    // 汇报阅读状态，十分钟内最多一次
    private void reportReadStatus() {
        // lastFlowCheckTime starts at 0, so the first call always posts; the time is stamped
        // before the request is sent, so a failed post still waits the full interval.
        if (System.currentTimeMillis() - lastFlowCheckTime > 600000L) {
            lastFlowCheckTime = System.currentTimeMillis();
            AsyncHttpClient client = new AsyncHttpClient();
            TokenResponseCallback responseHandler = new TokenResponseCallback(this);
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("uid", PreferenceUtils.getString(context, "user", "userName", ""));
            client.post(this, ServerConfig.baseUrl + "Read.do", new RequestParams(params), responseHandler);
        }
    }

    /**
     * Requests the mailbox login from the server instead of loading the intent URL;
     * MailboxLoadCallback receives the reply parsed by Mailbox139Parse.
     */
    private void loadMailbox139() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        DataRequest request = new DataRequest();
        String account = PreferenceUtils.getString(this, "user", "account", "");
        int bsession = PreferenceUtils.getInt(this, "user", "bsession", 0);
        // Without a stored account, or with bsession other than 1, num and session are sent empty
        // and the request's session check is switched off.
        if(account==null||account.length()==0||bsession!=1){
            params.put("num","");
            params.put("session","");
            request.bCheckSession = false;
        }else {
            params.put("num", account);
            String session = PreferenceUtils.getString(this, "user", "session", "");
            params.put("session", session);
        }
        // The signed string is cached under the key OpMailLogin.do before encryption replaces it
        // in the request.
        String orivcode = AppUtil.buildSignString(context,"");
        // 缓存用
        PreferenceUtils.putString(context, "user", "OpMailLogin.do", orivcode);
        LogUtil.debugWithTag("zyf", "未加密vcode字段已生成");
        try {
            orivcode = CryptoUtil.encrypt(orivcode);
            LogUtil.debugWithTag("zyf", "vcode字段已加密");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("vcode", orivcode);
        request.url = ServerConfig.baseUrlHttps + "OpMailLogin.do";
        request.showDialgFlag = true;
        request.jsonParse = new Mailbox139Parse();
        request.requestParams = new RequestParams(params);

        sendRequest(request, new MailboxLoadCallback(this));
    }


    /**
     * A back press with history available is consumed here and the history step happens in
     * onKeyUp; otherwise the screen leaves, opening NewMainActivity first when backToMain is set.
     * Back always returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once allowBackNavigation is false, history is ignored and back always leaves the
            // screen.
            if (allowBackNavigation && webView.canGoBack()) {
                return intReturn;
            }
            if (backToMain) {
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
            }
            finish();
            return intReturn;
        } else {
            intReturn = super.onKeyDown(keyCode, event);
        }
        return intReturn;


    }

    /**
     * Started on a new thread from jsMethod flag 8. Reads this month's app ranking, with
     * retryPendingRequests supplying the month key, converts each app's mobile flow into
     * hundredths of a percent, and from the second run on keeps the first three entries as JSON in
     * flowRankJson, which JsDeviceBridge returns for flowdata.
     */
    final void computeFlowRank() {
        FlowDao flowDao = ContactStoreFactory.create(this);
        List<AppFlow> data = flowDao.getAppFlowRanking(retryPendingRequests());
        flowDao.getMobileFlowByMonth(retryPendingRequests());
        flowDao.dumpLocalFlow();
        flowDao.close();
        // 计算百分比
        if (data != null) {
            long totalFlow = 0;
            // Walks backwards so remove(i) cannot shift entries not yet visited; negative flows
            // are dropped before they are added to the total.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getMobileFlow() < 0) {//应对溢出，防止统计出负的百分率。
                    data.remove(i);
                    continue;
                }
                totalFlow = totalFlow + data.get(i).getMobileFlow();
            }
            int totalPercentValue = 0;
            for (int i = data.size() - 1; i >= 0; i--) {
                // Scaling by 10000 keeps two decimal places through integer division: three apps
                // with flow 1 each give 10000 / 3 = 3333 apiece, a sum of 9999. A total of 0
                // leaves every value at 0.
                long temp = (data.get(i).getMobileFlow() * 10000);
                int currentPercentValue = 0;
                if (totalFlow > 0) {
                    currentPercentValue = (int) ((temp) / totalFlow);
                }
                totalPercentValue = totalPercentValue + currentPercentValue;

                data.get(i).setPercentValue(currentPercentValue);
                // This raw text is overwritten by the formatting loop below.
                data.get(i).setPercentText(temp + "%");
            }
            // 如果 totalPercentValue==0 就想保持0的原意 而不是平均
            if (totalPercentValue != 0 && totalPercentValue != 10000) {
                // The rounding loss goes to the first entry: a sum of 9999 raises data.get(0) by 1
                // to 3334, so the values add up to exactly 10000. An empty list sums to 0 and
                // never reaches get(0).
                data.get(0).setPercentValue(data.get(0).getPercentValue() - (totalPercentValue - 10000));
            }
            for (int i = data.size() - 1; i >= 0; i--) {
                String percentText = AppUtil.formatPercent(data.get(i).getPercentValue());
                data.get(i).setPercentText(percentText);
            }

            // 0 - 首次运行，记录日期
            if (PreferenceUtils.getInt(this, "Date", "first", 0) == 0) {
                // 记录日期
                PreferenceUtils
                        .putInt(this, "Date", "first", todayDate());
            } else {
                // On the very first run only today's date is stored and flowRankJson keeps its
                // previous value, null if never set; later runs store up to three objects with
                // appname and percent, in the order the ranking returned them.
                try {
                    JSONArray data2 = new JSONArray();
                    if (data != null && data.size() > 0) {
                        // Lists shorter than three entries are copied whole.
                        int len = 3 < data.size() ? 3 : data
                                .size();
                        for (int i = 0; i < len; i++) {
                            JSONObject jo = new JSONObject();
                            String key = data
                                    .get(i)
                                    .getAppName();
                            String value = data
                                    .get(i)
                                    .getPercentText();
                            String sessionCache = key
                                    + ","
                                    + value;
                            jo.put("appname", key);
                            jo.put("percent", value);
                            data2.put(jo);
                        }
                        flowRankJson = data2.toString();
                    }
                } catch (Exception e) {
                }

            }
        }
        String str = "流量排行数据：1" + flowRankJson;
        LogUtil.debugWithTag("zyf", str);
        // The result is posted through handler rather than applied on this worker thread; this
        // happens even when data is null.
        handler.post(new FlowRankRunnable(this));
    }



    /**
     * Formats today as yyyyMMdd and parses it to an eight-digit int, which is never 0, so storing
     * it marks the first run as done.
     */
    private Integer todayDate() {
        @SuppressLint("SimpleDateFormat")
        final
        SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd");
        String str = dd.format(new Date());
        return Integer.parseInt(str);
    }

    /**
     * Returns the current month as six-digit yyyyMM text, used as the month key for both flow
     * queries.
     */
    public static String retryPendingRequests() {
        @SuppressLint("SimpleDateFormat")
        final
        SimpleDateFormat dd = new SimpleDateFormat("yyyyMM");
        String str = dd
                .format(new Date(System.currentTimeMillis()));
        return str;
    }

    /**
     * Starts a new thread running UrlStatusCheckTask for the url; the webView argument is not
     * passed on, and each call starts its own thread.
     */
    public void loadUrlInWebView(WebView webView, String url) {
        new Thread(new UrlStatusCheckTask(this, url)).start();
    }

    private boolean reloaded=false;
    /**
     * Both start empty; reloadWebViewForRelogin does nothing while reloginUrl is empty, and places
     * reloginParams, when set, before the signed parameters.
     */
    private String reloginUrl="",reloginParams="";
    /**
     * onResume reads 1 as a request for the relogin reload and resets it to 0 so that reload runs
     * only once.
     */
    private int reloadCount=0;
    /**
     * Steps the page back, or with no history marks the next finished page to clear history; then
     * sets sysmode to "0" and authexpires to 0 and requests fresh auth, handing the stored cf,
     * nonce, encpn and session to ParamReplaceCallback.
     */
    final void clearSessionAndExit() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            clearHistoryOnLoad = true;
        }
        PreferenceUtils.putString(this, "user", "sysmode", "0");
        PreferenceUtils.putLong(this, "user", "authexpires", 0L);
        String cf = PreferenceUtils.getString(this, "user", "cf", "");
        String encpn = PreferenceUtils.getString(this, "user", "encpn", "");
        String nonce = PreferenceUtils.getString(this, "user", "authnonce", "");
        String session = PreferenceUtils.getString(this, "user", "session", "");
        LogUtil.verboseWithTag("cp",
                "原来的所有参数为 cf==" + cf);
        requestAuthInfo(new ParamReplaceCallback(this, cf, nonce, encpn, session));
    }

    /** True until a page starts, then while the page is on the host of the url this screen opened. */
    boolean isOpenedHostPage() {
        // pageUrl is read once into a local because bridge calls run on another thread while
        // onPageStarted may change it. Hosts compare case-insensitively, and a page without a
        // host, such as about:blank, or a null url gives false.
        String page = pageUrl;
        String host = page == null ? null : Uri.parse(page).getHost();
        return page == null || host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Tracks the current page for the bridge host check, watches finished pages for the
     * session-timeout marker, sends tel: links to the dialer and adds a token to navigations under
     * one specific title.
     */
    class PageClient extends WebViewClient {
        final WebviewActivity activity = WebviewActivity.this;

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Clearing history after the page has finished leaves only the current page in the
                // back stack; the flag is set by clearSessionAndExit when there was no page to go
                // back to, and by one fixed URL in shouldOverrideUrlLoading.
                if (clearHistoryOnLoad) {
                    webView.clearHistory();
                    clearHistoryOnLoad = false;
                }
                // The URL is decoded before the marker check so an encoded msg%3D9999 also
                // matches; a malformed escape throws, and the catch skips the check for that page.
                url = URLDecoder.decode(url, "utf-8");
                // 新增打印
                LogUtil.verboseWithTag("cp","onPageFinished url=="+url);
                if (url != null && url.contains("msg=9999")) {
                    //加载登陆界面
                    LogUtil.verboseWithTag("cp","webview==9999");
                    // Keeps the current session so reloadWebViewIfSession can replace it later,
                    // and stores bsession 2 so that reload stays off until bsession is 1 again.
                    oldSession = PreferenceUtils.getString(WebviewActivity.this, "user", "session", "");
                    PreferenceUtils.putInt(WebviewActivity.this, "user", "bsession", 2);
                    // Re-login starts only once per screen and only when the opened url contains
                    // the old session; an empty stored session always counts as contained, since
                    // every string contains the empty string.
                    if (allowBackNavigation && oldSession != null
                            && WebviewActivity.this.url.contains(oldSession)) {
                        allowBackNavigation = false;

                        loginForSessionCheck(WebviewActivity.this,new WebviewLoginCallback(this),new Intent(),true,true);
                    }else{
                        ToastUtil2.showToast(context,"认证超时，请重新进入！",false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageUrl is written first, before anything that can throw, so the bridge host check
            // always sees the page that is starting.
            pageUrl = url;
            // 新增加打印
            LogUtil.verboseWithTag(
                    "cp", "onPageStarted url==" + url);
            try {
                if (url != null) {
                    LogUtil.verbose("onPageStarted="
                            + url);
                }
                // Under this title the token suffix changes only the local url passed to the log
                // and to super.onPageStarted; the loading page keeps its own URL.
                if ("和阅读书城".equals(title)) {
                    if (tokenId != null && !"".equals(tokenId)) {
                        url = url + "&cm=S571003V&tokenid=" + tokenId;
                        LogUtil.verbose("onPageStarted1="
                                + url);
                    } else {
                        LogUtil.verbose("onPageStarted2="
                                + url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);

            // The bar reappears at each page start, after onProgressChanged hid it at 100 for the
            // previous page.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only the default handling and a log line happen for a load error.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 添加打印
            LogUtil.verboseWithTag("cp","webviewactivity errorCode=="+errorCode+" description=="+description+" failingUrl=="+failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling the handler stops the load on any certificate error, without asking the
            // user.
            handler.cancel();
        }

        // 添加对电话的接管
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // Returning true tells the WebView the URL was handled here; the default from the
            // superclass lets the WebView load it itself.
            boolean isBoolReturn = true;
            try {
                //新增打印
                LogUtil.verboseWithTag("cp","shouldOverrideUrlLoading=="+urlStr);
                if (urlStr != null) {
                    // tel: links go to a view intent for the number and never load inside the
                    // page.
                    if (urlStr.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(urlStr));
                        startActivity(intent);
                        return true;
                    } else if ("http://wap.example/hlm/ot/renovationing.html"
                            .equalsIgnoreCase(urlStr)) {
                        // After this fixed page finishes, its history is cleared so back cannot
                        // return to the pages before it.
                        clearHistoryOnLoad = true;
                    }
                }
                // Each navigation under this title reports read status, limited to one post per
                // ten minutes; with a token the URL is loaded again with the suffix, e.g. "p?a=1"
                // becomes "p?a=1&cm=S571003V&tokenid=T".
                if ("和阅读书城".equals(title)) {
                    reportReadStatus();// 汇报阅读状态
                    if (tokenId != null && !"".equals(tokenId)) {
                        urlStr = urlStr + "&cm=S571003V&tokenid=" + tokenId;
                        LogUtil.verbose("shouldOverrideUrlLoading1="
                                + urlStr);
                        view.loadUrl(urlStr);
                        return true;
                    } else {
                        LogUtil.verbose("shouldOverrideUrlLoading2="
                                + urlStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isBoolReturn = super.shouldOverrideUrlLoading(view, urlStr);
            return isBoolReturn;
        }

    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // postInvalidate requests a redraw; at 100 the bar hides until the next page start
            // shows it again.
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * An alert with the text 返回 closes the screen and 充值记录 opens ChargeRecordActivity; both
         * confirm the result so the page's alert call returns, and any other message returns false
         * so the WebView shows its default alert.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // 判断标题，如果是自己能接收的则进行操作
            if (message.equals("返回")) {
                finish();
                // 注意: 确保调用 result.confirm() 或 result.cancel()
                result.confirm();
            } else if (message.equals("充值记录")) {
                // 跳入充值记录界面
                Intent intent = new Intent(WebviewActivity.this,
                        ChargeRecordActivity.class);
                WebviewActivity.this.startActivity(intent);
                // 注意: 确保调用 result.confirm() 或 result.cancel()
                result.confirm();
            } else {
                // 默认处理
                LogUtil.debugWithTag(
                        "onJsAlert", message);
                return false;
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Returning false leaves the WebView's default confirm dialog in place.
            LogUtil.debugWithTag(
                    "onJsConfim", message);

            return false;
        }

        // For Android > 5.0
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stores the callback for onActivityResult code 2 and offers only images, whatever
            // accept types the page asked for; returning true commits this screen to answering the
            // callback.
            fileCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);
            return true;
        }

    }

    /**
     * Exposed to pages as zjsjyyt; get returns one device, app or account value per known type,
     * and an empty string for unknown types or when the current page is off the opened host.
     */
    public class JsDeviceBridge {

        @JavascriptInterface
        public String get(String type) {
            String value = "";
            // This check uses the page most recently started, so a page that has navigated to
            // another host gets empty strings.
            if (!isOpenedHostPage()) {
                return value;
            }
            // phonenum, marketid and flowdata can come back null when nothing is stored or
            // computed yet.
            if ("num".equals(type)) {
                value = PreferenceUtils.getString(context, "user",
                        "userName", "");
            } else if ("imei".equals(type)) {
                // 获取设备的IMEI
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(TELEPHONY_SERVICE);
                // getDeviceId needs the phone-state permission.
                value = tm.getDeviceId();
            } else if ("session".equals(type)) {
                value = PreferenceUtils.getString(context,
                        "user", "session", "");
            } else if ("phonenum".equals(type)) {
                value = PreferenceUtils.getString(context,
                        "user", "account", null);
                LogUtil.debugWithTag("onJsConfim", "phonenum is " + value);
            } else if ("marketid".equals(type)) {
                value = marketId;
                LogUtil.debugWithTag("onJsConfim", "marketid is " + value);
            } else if ("versionid".equals(type)) {
                value = PreferenceUtils.getAppVersionName(WebviewActivity.this);
                LogUtil.debugWithTag("onJsConfim", "versionid is " + value);
            } else if ("brand".equals(type)) {
                value = Build.BRAND;
            } else if ("model".equals(type)) {
                value = Build.MODEL;
            } else if ("os_version".equals(type)) {
                value = Build.VERSION.RELEASE;
            } else if ("flowdata".equals(type)) {
                LogUtil.debugWithTag("zyf","流量排行数据："+flowRankJson);
                // flowRankJson stays null until computeFlowRank has run at least twice, since the
                // first run only records the date.
                value = flowRankJson;
            }
            return value;
        }
    }

    /**
     * Exposed to pages as stub; gotowebview, showcontacts and jsMethod return at once when the
     * current page is not on the opened URL's host.
     */
    public class JsActionBridge {
        final WebviewActivity activity = WebviewActivity.this;

        @JavascriptInterface
        public void gotowebview(int url, int id, String webtitle,
                                String title2, String img, int flag) {
            if (!isOpenedHostPage()) {
                return;
            }
            try {
                LogUtil.debugWithTag(
                        "cp", "gotowebview=" + url + "," + id + ","
                                + webtitle + "," + title2 + "," + img + ","
                                + flag);
                // url is a mode code, not an address: 0 opens a node through handleViewClick with
                // type "0", while 1 and 2 use handleViewClickPos with type "1" and position
                // Integer.MAX_VALUE, and 2 first stores bsession 2. Other values do nothing.
                if (url == 0) {
                    ViewNodeHelper.handleViewClick(WebviewActivity.this,
                            "0",
                            id + "",
                            webtitle, title2, webtitle, img, title2);
                }
                else if (url == 2) {
                    PreferenceUtils.putInt(WebviewActivity.this, "user", "bsession", 2);
                    ViewNodeHelper.handleViewClickPos(WebviewActivity.this,
                            "1",
                            id + "",
                            webtitle, title2, webtitle, img, title2,
                            Integer.MAX_VALUE, flag);
                }

                else if (url == 1) {
                    ViewNodeHelper.handleViewClickPos(WebviewActivity.this,
                            "1",
                            id + "",
                            webtitle, title2, webtitle, img, title2,
                            Integer.MAX_VALUE, flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void showcontacts() {
            if (!isOpenedHostPage()) {
                return;
            }
            try {

                // All contacts are read on the bridge thread, then ContactInfoRunnable is posted
                // with the JSON text so the page is answered from the handler's thread.
                String JsonContactsString = ContactsReader.readContacts(WebviewActivity.this).toString();
                LogUtil.verbose("length=" + JsonContactsString.length() + "\n"
                        + JsonContactsString);
                handler.post(new ContactInfoRunnable(this, JsonContactsString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void refreshWithParams() {
            // Posted so the work runs on the handler's thread instead of the bridge call's thread.
            webviewHandler.post(new ActivityDelegateRunnable(this));
        }

        @JavascriptInterface
        public void scanQRCodeForText() {
            Intent intent = new Intent(WebviewActivity.this,
                    CaptureActivity.class);
            intent.putExtra("scan_for_text", true);
            // The result returns to onActivityResult under scanRequestCode and reaches the page
            // through doQrcodeCbk.
            startActivityForResult(intent, scanRequestCode);
        }

        @JavascriptInterface
        public void goBack() {
            // Posted rather than run here because the WebView must be used from the thread that
            // created it, not the bridge thread.
            webviewHandler.post(new GoBackOrFinishRunnable(this));
        }

        // 关闭当前webview
        @JavascriptInterface
        public void closeWebView() {
            // Posted for the same thread reason as goBack.
            webviewHandler.post(new FinishActivityRunnable(this));

        }

        /**
         * Dispatches on configflag: 1 starts an activity by class name, 2 and 3 call
         * requestVirtualPackage and requestFreePackage, 4 handles SMS and sharing chosen by
         * paramFromJS, 5 opens the contact picker, 6 starts the imported pay activity with type as
         * the test extra, 7 checks for updates, 8 computes flow ranking. Unknown flags do nothing
         * and exceptions are only logged.
         */
        @SuppressLint("NewApi")
        @JavascriptInterface
        public void jsMethod(String paramFromJS, String configflag, String type) {
            if (!isOpenedHostPage()) {
                return;
            }
            LogUtil.debugWithTag(
                    "cp","跳转页面:paramFromJS=" + paramFromJS + " configflag="
                            + configflag + " type=" + type);
            try {
                if ("1".equals(configflag)) {
                    // Only class names containing "Activity" are started, always inside the
                    // com.example.businesshall package; an empty type starts it with no extras,
                    // otherwise type is split on "&" into one extra, so "k&v" puts k=v, and a type
                    // without "&" throws and is logged.
                    if (paramFromJS.contains("Activity")) {
                        if ("".equals(type)) {
                            LogUtil.debugWithTag(
                                    "客户端：", "跳转页面1:" + paramFromJS);
                            Intent intent = new Intent();
                            intent.setClassName("com.example.businesshall",
                                    paramFromJS);
                            startActivity(intent);
                        } else {
                            try {

                                String[] params = type.split("&");
                                Intent intent = new Intent();
                                intent.putExtra(params[0], params[1]);
                                intent.setClassName(
                                        "com.example.businesshall",
                                        paramFromJS);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.error(e.toString());
                            }
                        }

                    }
                } else if ("2".equals(configflag)) {
                    requestVirtualPackage();
                } else if ("3".equals(configflag)) {
                    requestFreePackage();
                } else if ("4".equals(configflag)) {
                    if ("com.zjmobile.app.message1"
                            .equals(paramFromJS)) {//发送短信
                        // One field sends type as a body with no recipient; more fields take the
                        // first as recipients, with commas turned into semicolons, and the second
                        // as body, e.g. "111,222&&&hi" goes to "111;222" with body "hi".
                        String[] splitParam = type.split("&&&");
                        if (splitParam.length == 1) {
                            sendSms(type);
                        } else {
                            //以逗号作分隔符
                            splitParam[0] = splitParam[0].replace(",", ";");
                            sendSmsTo(splitParam[0], splitParam[1]);
                        }


                    } else if ("com.zjmobile.app.message2"
                            .equals(paramFromJS)) {//分享
                        showUpdateDialog(type);
                    } else if ("com.zjmobile.app.message3"
                            .equals(paramFromJS)) {
                        // Two fields are recipient and body, one field is body only, and with more
                        // than two only the first two are used.
                        String strparams[] = type.split("&&&");
                        if (strparams.length == 2) {
                            LogUtil.debugWithTag(
                                    "客户端：", strparams[0]
                                            + strparams[1]);
                            sendSmsTo(strparams[0], strparams[1]);
                        } else if (strparams.length == 1) {
                            sendSms(type);
                        } else {
                            sendSmsTo(strparams[0], strparams[1]);
                        }

                    } else if ("com.zjmobile.app.weixin".equals(paramFromJS)) {//微信分享
                        shareToWeixin(false, type);
                    } else if ("com.zjmobile.app.friends"
                            .equals(paramFromJS)) {//微信朋友圈
                        shareToWeixin(true, type);
                    } else if ("com.zjmobile.app.sina"
                            .equals(paramFromJS)) {//新浪微博
                        shareToWeibo(type);
                    } else if ("com.zjmobile.app.tencent"
                            .equals(paramFromJS)) {
                    } else if ("com.zjmobile.app.qqfriend"
                            .equals(paramFromJS)) {//qq
                        shareToQQFriend(type);
                    } else if ("com.zjmobile.app.qqzone"
                            .equals(paramFromJS)) {//qzone
                        shareToQzone(type);
                    }

                } else if ("5".equals(configflag)) {
                    try {
                        Intent intent = new Intent();
                        // 打开联系人列表
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        // The picked contact returns under contactRequestCode and reaches the page
                        // through getcontactinfo in onActivityResult.
                        startActivityForResult(intent, contactRequestCode);
                    } catch (Exception e) {
                        LogUtil.error("btn_linkers="
                                + e.toString());
                    }
                } else if ("6".equals(configflag)) {
                    try {
                        LogUtil.debugWithTag(
                                "客户端：", "跳转页面2:" + paramFromJS + ";" + type);
                        Intent intent = new Intent();
                        intent.setClass(WebviewActivity.this,
                                ZJ_CHINAMOBILE_PAY_mainactivity.class);
                        intent.putExtra("test", type);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if ("7".equals(configflag)) {
                    // Both the context and the activity arguments are this screen, with mode 1.
                    UpdateManager.getInstance().checkUpdate(WebviewActivity.this,
                            WebviewActivity.this, 1);
                } else if ("8".equals(configflag)) {
                    // ComputeFlowRankRunnable runs on its own new thread, so the bridge call
                    // returns at once while the flow data is read.
                    new Thread(new ComputeFlowRankRunnable(this)).start();
                }
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }
    }
}
