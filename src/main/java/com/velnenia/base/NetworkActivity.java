/*
 * Base activity that sends HTTP requests with shared parameters and recovers an expired session by
 * logging in again. sendRequest fills in session, versionid, channel and channelid. A request that
 * needs a session check is parked in pendingRequests, keyed by URL, while loginForSession runs a
 * background login or opens the login screen. retryPendingRequests later rebuilds each parked
 * request's session and signed vcode and resends it through doRequest. The flags isRelogging and
 * isLoginRedirecting keep a second login from starting, and onResume clears the redirect flag. The
 * static helpers let the package's callback classes reach the private retry and login-screen
 * methods.
 */
package com.velnenia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.LoginManager;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewRequestUnit;
import com.velnenia.model.parser.AuthInfoParse;
import com.velnenia.model.parser.Choice4gServiceParse;
import com.velnenia.model.parser.PaymentParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LoadingManager;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;
import com.calnenix.collector.CalnenixConfigurator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
public abstract class NetworkActivity extends BaseActivity2 {

    /**
     * Created in initFields during onCreate, so it is null before that; it passes every message to
     * handleMessage2.
     */
    public Handler handler;

    /**
     * Always this activity; dismissWaitDialog checks whether it is finishing.
     */
    public Context context = this;

    public Intent intent;

    public Bundle bundle;

    /**
     * Time in milliseconds of the last requestReadPage send; it starts at 0, so the first call
     * always passes the 3-second guard.
     */
    private long lastRequestTime;

    /**
     * Set true when a background login (loginCmwap or preLogin) starts; while true, sendRequest
     * sends session-checked requests at once instead of starting another login.
     */
    public boolean isRelogging = false;
    /**
     * True from the moment startLoginActivity opens the login screen until the next onResume; it
     * keeps repeated failures from stacking several login screens.
     */
    private boolean isLoginRedirecting = false;

    public LayoutInflater inflater;

    public static boolean sAutoLoginEnabled = false;

    /**
     * Keyed by request URL, so a second parked request to the same URL replaces the first;
     * LinkedHashMap keeps insertion order, which is the order retryPendingRequests resends them.
     */
    public LinkedHashMap<String,NewRequestUnit> pendingRequests = new LinkedHashMap<String, NewRequestUnit>();
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is added, so this has to stay
        // ahead of the subclass init hooks.
        super.onCreate(savedInstanceState);
        //请求窗口属性
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtil.infoWithTag("cp", "imei======" + AppUtils.getDeviceId(context));
        // 初始化
        initFields();
        LoadingManager.init(this);
        // 加载数据
        initData();
        //设置监听事件
        initListener();
        //加载控件事件
        initEvents();
        // app升级
        initAppVersion();

        CalnenixConfigurator.ConfigureDC(context);

    }

    /**
     * Drops parked requests without calling any of their callbacks, so their loading indicators
     * are never closed by a reply.
     */
    public void clearPendingRequests() {

        if (pendingRequests != null) {

            pendingRequests.clear();
        }

    }

    /**
     * 初始化字段
     */
    protected void initFields() {
        bundle = new Bundle();
        handler = new ActivityHandler(this);
        // Inflater for subclasses to build views from layouts.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debugWithTag("touchEvent",this.getClass().toString());
        return super.onTouchEvent(event);
    }

    public abstract void initListener();

    public abstract void initEvents();

    public abstract void initData();

    public abstract void initAppVersion();


    /**
     * Default ignores messages; subclasses override this to handle what is posted to handler.
     */
    public void handleMessage2(Message msg) {

    }

    /**
     * Calls showLoading on the shared LoadingManager, unless this activity is already finishing,
     * in which case it only logs.
     */
    protected void dismissWaitDialog() {

        if (context instanceof Activity && ((Activity)context).isFinishing()) {

            LogUtil.debugWithTag("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
        }else {

            LoadingManager.getInstance().showLoading(context);
        }
    }

    /**
     * Dismisses but keeps the reference, unlike dismissDialog, which also cancels and clears it.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * ----------------------------------------------------------------------------<br>
     * Callback定义<br>
     * ----------------------------------------------------------------------------<br>
     */
    public abstract class RequestCallback<T> {
        /**
         * Receives the reply data and whether it succeeded; implementations may throw.
         */
        public abstract void onResult(T data, boolean success) throws Exception;

        /**
         * onSuccess, onError, onComplete and onNoNetwork each close this activity's dialog and
         * hide the loading indicator, so an override that skips super leaves the indicator on
         * screen.
         */
        public void onSuccess() {
            dismissDialog();
            LoadingManager.getInstance().hideLoading();
        }

        public void onStart() {

        }

        public void onError(Throwable e) {
            e.printStackTrace();
            dismissDialog();
            LoadingManager.getInstance().hideLoading();
        }
        public void onComplete() {
            dismissDialog();
            LoadingManager.getInstance().hideLoading();
        }
        /**
         * doRequest calls this instead of sending when ApplicationEx.networkState is 0; it also
         * shows a toast.
         */
        public void onNoNetwork() {
            dismissDialog();
            LoadingManager.getInstance().hideLoading();
            ToastUtil2.showToast(context, "网络连接不可用！", false);
        }
    }

    /**
     * 发送请求
     *
     * @param dataRequest
     */
    public void sendRequest(DataRequest dataRequest,final RequestCallback callback) {
        // dataRequest and callback must be non-null; only the parameter block below checks for
        // null.
        LogUtil.debugWithTag("dev","测试登录4");
        // 填充session参数和channelID参数
        if (dataRequest != null && dataRequest.requestParams != null) {
            LogUtil.debugWithTag("dev","测试登录5");
            ConcurrentHashMap<String, String> stringParams = dataRequest.requestParams
                    .getStringParams();
            if (stringParams != null && !stringParams.containsKey("session")) {
                String session = PreferenceUtils.getString(this, "user", "session", "");
                if(session!=null&&session.length()>0) {
                    stringParams.put("session", session);
                }
            }
            if (stringParams != null && !stringParams.containsKey("versionid")) {
                stringParams.put("versionid", PreferenceUtils.getAppVersionName(this));
            }
            if (stringParams != null && !stringParams.containsKey("channel")) {
                stringParams.put("channel", "1");
            }
            if (stringParams != null && !stringParams.containsKey("channelid")) {
                stringParams.put("channelid", "1");
            }

        }
        // onStart runs before the choice below, so it fires even for requests that are parked and
        // sent later.
        callback.onStart();
        // The request is parked only when it asks for a session check, a session is stored, and
        // the stored bsession is not 1. Example: bCheckSession true, session "abc", bsession 0 →
        // parked; the same with bsession 1 → sent now.
        int bsession = PreferenceUtils.getInt(this, "user", "bsession", 0);
        String session = PreferenceUtils.getString(this, "user", "session", "");
        if (dataRequest.bCheckSession &&session!=null&&session.length()>0&&bsession != 1) {
            LogUtil.debugWithTag("dev","测试登录6");
            //添加到等待的请求列表
            pendingRequests.put(dataRequest.url, new NewRequestUnit(dataRequest, callback,0));
            LogUtil.debugWithTag("dev","测试登录13");
            // A login starts only if none is running and a foreground activity is known that is
            // not the login screen; otherwise the request just parked is taken back out and sent
            // at once.
            if(!isRelogging&& ToastUtil.foregroundActivity!=null&&!(ToastUtil.foregroundActivity instanceof NewLoginActivity)) {
                LogUtil.debugWithTag("dev","测试登录12");
                loginForSession(this, new ReLoginListener(this), new Intent(), true);
            }else{
                try {
                    LogUtil.debugWithTag("dev","测试登录9-");
                    // Removing the entry keeps a later retryPendingRequests from sending this
                    // request a second time.
                    NewRequestUnit newRequestUnit = pendingRequests.get(dataRequest.url);
                    if(newRequestUnit != null){
                        pendingRequests.remove(dataRequest.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.debugWithTag("dev","测试登录10-");
                doRequest(dataRequest,callback,0);
                LogUtil.debugWithTag("dev","测试登录11-");
            }
        } else {
            try {
                LogUtil.debugWithTag("dev","测试登录9");
                // An earlier parked request to the same URL is dropped here, so a later retry will
                // not resend it alongside this one.
                NewRequestUnit newRequestUnit = pendingRequests.get(dataRequest.url);
                if(newRequestUnit != null){
                    pendingRequests.remove(dataRequest.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.debugWithTag("dev","测试登录10");
            doRequest(dataRequest,callback,0);
            LogUtil.debugWithTag("dev","测试登录11");

        }
    }

    /**
     * Resends every parked request after refreshing its session and vcode. Entries stay in the
     * map; only sendRequest for the same URL or clearPendingRequests removes them.
     */
    private void retryPendingRequests(){
        try {
        Iterator<Map.Entry<String, NewRequestUnit>> iterator = pendingRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NewRequestUnit> entry = iterator.next();
            Object obj = entry.getValue();
            if(obj!=null) {
                NewRequestUnit unit = (NewRequestUnit) obj;
                if(unit.dataRequest!=null&&unit.dataRequest.requestParams!=null){
                    ConcurrentHashMap<String,String> stringMap = unit.dataRequest.requestParams.getStringParams();
                    // session is replaced only if the request already carried it, and it is set to
                    // an empty value rather than removed when none is stored.
                    if(stringMap.containsKey("session")){
                        String session = PreferenceUtils.getString(this, "user", "session", "");
                        if(session!=null&&session.length()>0) {
                            stringMap.put("session", session);
                        }else{
                            stringMap.put("session", "");

                        }
                    }

                    if (stringMap.containsKey("vcode")) {
                        String url = unit.dataRequest.url;
                        // Removing the base URL leaves the endpoint name, which is the preference
                        // key the request builders store the unencrypted sign string under.
                        // Example: baseUrlHttps + "PaymentCzb.do" gives the key "PaymentCzb.do".
                        // replaceAll treats the base URL as a regular expression.
                        if (url != null && url.length() > 0) {
                            if (url.startsWith("https")) {
                                url = url.replaceAll(ServerConfig.baseUrlHttps, "");
                            } else {
                                url = url.replaceAll(ServerConfig.baseUrl, "");
                            }
                            String vcode_old = PreferenceUtils.getString(context, "user", url, "");
                            if (vcode_old != null && !"".equals(vcode_old)) {
                                String rondomCode = PreferenceUtils.getString(context, "user", "rondomcode", "");
                                LogUtil.debugWithTag("loginT", "  重新请求的 rondomcode : " + rondomCode + ",   url   :  " + url);

                                // Rebuilds the sign from the stored rondomcode and skey, followed
                                // by the old sign from the first occurrence of the stored userName
                                // onward. Example: old "xy138000rest", userName "138000",
                                // rondomcode "ab", skey "k" → "abk138000rest". If userName is not
                                // found, substring(-1) throws, and the outer catch stops the whole
                                // retry loop.
                                String vcode = rondomCode + PreferenceUtils.getString(context, "user", "skey", "") +
                                        vcode_old.substring(vcode_old.indexOf(PreferenceUtils.getString(context, "user", "userName", "")));

                                LogUtil.debugWithTag("dev","未加密vcode字段已生成");

                                try {
                                    vcode = CryptoUtil.encrypt(vcode);
                                    LogUtil.debugWithTag("dev","加密后vcode字段：" + vcode);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                stringMap.put("vcode", vcode);
                            } else {

                                // With no stored sign for this endpoint, vcode is sent empty.
                                stringMap.put("vcode", "");

                            }
                        }
                    }
                }
                LogUtil.debugWithTag("loginT", "  重新请求的 url : " +  unit.dataRequest.url + "  vcode : " + unit.dataRequest.requestParams.getStringParams().get("vcode"));
                // Resent with the repeat count stored when it was parked.
                doRequest(unit.dataRequest,unit.callback,unit.repeatnum);
            }
        }
        }
        catch (Exception e){
            // Any exception ends the loop, so requests after the failing one are not resent on
            // this pass.
            LogUtil.error("requestAgain=" + e.toString());
        }
    }

    /** Callbacks' form of retryPendingRequests(). */
    static void retryPendingRequests(NetworkActivity activity) {
        activity.retryPendingRequests();
    }

    /** Callbacks' form of startLoginActivity(Intent). */
    static void startLoginActivity(NetworkActivity activity, Intent intent) {
        activity.startLoginActivity(intent);
    }

    /** Called after every reply: closes the progress dialog that the request opened. */
    static void processPendingRequests(NetworkActivity activity) {
        activity.dismissDialog();
    }

    /**
     * num is the repeat count and travels with the reply handler. requestMethod 1 posts; 0 and any
     * other value send a GET.
     */
    public void doRequest(DataRequest dataRequest, final RequestCallback callback, int num) {

        if(ApplicationEx.networkState != 0){
            final AsyncHttpClient httpClient = new AsyncHttpClient();
            if(dataRequest.requestParams != null) {
                LogUtil.debugWithTag("url", dataRequest.url + "?" + dataRequest.requestParams.toString());
            }
            final NetworkRequestCallback requestCallback = new NetworkRequestCallback(this,dataRequest,callback,num);
            switch (dataRequest.requestMethod){
                case 0:
                    httpClient.get(context,dataRequest.url,dataRequest.requestParams,requestCallback);
                    break;
                case 1:
                    httpClient.postParams(context,dataRequest.url,dataRequest.requestParams,requestCallback);
                    break;
                default:
                    httpClient.get(context,dataRequest.url,dataRequest.requestParams,requestCallback);
                    break;
            }

            // Runs as soon as the get or post call returns, not when the reply arrives.
            LoadingManager.getInstance().hideLoading();
        }
        else {

            // No request is made when networkState is 0.
            callback.onNoNetwork();
            dismissProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Retries the parked requests only when this is not the main screen, the recorded
            // foreground activity is still the login screen, bsession has become 1, and this
            // activity was the one that redirected to login.
            if(!(context instanceof NewMainActivity)&&ToastUtil.foregroundActivity!=null&&ToastUtil.foregroundActivity instanceof NewLoginActivity&& PreferenceUtils.getInt(this, "user", "bsession", 0) == 1
                    &&isLoginRedirecting){
                isLoginRedirecting = false;
                LogUtil.debug("toLoginActivity.bToLoginActivity3=" + isLoginRedirecting);
                retryPendingRequests();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Cleared on every resume, whether or not the retry ran, so a later session failure can
        // open the login screen again.
        if(isLoginRedirecting){
            isLoginRedirecting = false;
        }

        super.onResume();
    }

    private void startLoginActivity(Intent intent){
        try {
            // Opens the login screen at most once until onResume clears the flag; a null intent is
            // replaced with a new one.
            if(!isLoginRedirecting) {
                isLoginRedirecting = true;
                if (intent == null) {
                    intent = new Intent();
                }
                intent.setClass(this, NewLoginActivity.class);
                intent.putExtra("not_mobile", true);
                startActivity(intent);
                // A TransmitFloatActivity finishes itself behind the login screen; any other
                // activity stays and plays the slide animation.
                if (this instanceof TransmitFloatActivity) {
                    finish();
                } else {
                    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * 检测返回结果是否成功
     *
     * @param response
     * @return
     * @throws JSONException
     */
    public static boolean isResultOk(String response) throws JSONException {
        // Returns true for a null or empty response, or when result is missing or empty. It
        // returns false only when result parses to a non-zero integer. Examples: {"result":"0"} →
        // true, {"result":"2"} → false, {} → true. Invalid JSON throws JSONException, and a
        // non-numeric result throws NumberFormatException.
        boolean result = true;

        if (response != null && !"".equals(response)) {
            JSONObject jsonObject;
            jsonObject = new JSONObject(response);
            if (!"".equals(jsonObject.optString("result"))
                    && Integer.parseInt(jsonObject.optString("result")) != 0) {
                result = false;
            }
        }

        return result;
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            // Clearing the reference makes a second call a no-op.
            progressDialog = null;
        }
    }

    public void requestFreePackage() {

        // TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("num", PreferenceUtils.getString(this, "user", "userName", null));
        map.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        map.put("action", "3");

        // The unencrypted sign string is saved under the endpoint name before encryption, so
        // retryPendingRequests can rebuild vcode from it. The same pattern repeats in the other
        // request builders.
        String vcode = AppUtil.buildSignString(context, "3");
        PreferenceUtils.putString(context, "user","OpFreePackage.do", vcode);
        LogUtil.debugWithTag("dev","未加密vcode字段已生成");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev","加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("vcode", vcode);

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "OpFreePackage.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new Choice4gServiceParse();
        dataRequest.requestParams = new RequestParams(map);
        // sendRequest keeps the session set here and adds versionid, channel and channelid.
        sendRequest(dataRequest, new Choice4gCallback(this));
    }

    /**
     * Same flow as requestFreePackage, with action "7" and the OpVirtual.do endpoint.
     */
    public void requestVirtualPackage() {

        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("action", "7");
        map.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        map.put("session", PreferenceUtils.getString(this, "user", "session", ""));

        String vcode = AppUtil.buildSignString(context, "7");
        PreferenceUtils.putString(context, "user","OpVirtual.do", vcode);
        LogUtil.debugWithTag("dev","未加密vcode字段已生成");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev","加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("vcode", vcode);

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new VirtualNewParse();
        dataRequest.requestParams = new RequestParams(map);
        sendRequest(dataRequest, new VirtualCallback(this));
    }

    public void checkNetworkAndLogin(final NetworkActivity activity, Intent intent, final ResultCallback callback){
        // On mobile data, login runs in the background with a fresh 16-character random code. On
        // any other connection, the login screen opens. With no connection, only a toast is shown
        // and callback is never called.
        if (AppUtil.isMobileNetworkConnected(activity)) {
            String rondomcodeTemp = AppUtil.generateRandomCode16();
            LoginManager.loginCmwap(activity, null, new LoginChainCallback(this,callback,intent), rondomcodeTemp, true, true);
        } else if(AppUtil.isNetworkConnected(activity)){
            startLoginActivity(intent);
        } else {
            ToastUtil2.showToast(activity, "网络连接不可用！");
        }
    }

    /**
     * Chooses how to renew the session. No network (netstate 0) → toast. No stored session →
     * callback false. No stored password: netstate 2 → background loginCmwap, any other state →
     * login screen. Password with auto_login → background preLogin with the stored account.
     * Password without auto_login → login screen. Example: session "abc", userPwd empty, netstate
     * 1 → login screen. On the login-screen paths callback is not called here.
     */
    public void loginForSession(final NetworkActivity activity, final ResultCallback callback, Intent intent,boolean userHandler){
        String rondomcodeTemp;
        int netstate = NetworkUtils.getNetworkType(activity);
        LogUtil.debugWithTag("cp", "defaultActivity的4个参数的loginforsession中netstate==" + netstate);
        if(netstate!=0){
            final LoginFlagResetCallback loginFlagResetCallback = new LoginFlagResetCallback(this,callback);

            String account = PreferenceUtils.getString(activity, "user", "account", "");
            String session = PreferenceUtils.getString(activity, "user", "session", "");
            String userPwd = PreferenceUtils.getString(activity, "user", "userPwd", "");
            boolean bautologin = PreferenceUtils.getBoolean(activity, "user", "auto_login", false);

            if (session != null && session.length() > 0) {
                if (userPwd == null || userPwd.length() == 0){

                    if (netstate == 2) {
                        isRelogging = true;
                        rondomcodeTemp = AppUtil.generateRandomCode16();
                        LoginManager.loginCmwap(activity, null, loginFlagResetCallback, rondomcodeTemp,userHandler,true);
                    } else {
                        // The login screen is not opened again if it is already in the foreground.
                        if(ToastUtil.foregroundActivity== null||!(ToastUtil.foregroundActivity instanceof NewLoginActivity)){
                            startLoginActivity(intent);
                        }
                    }
                } else if (bautologin){
                    LogUtil.debugWithTag("dev","测试登录33");
                    isRelogging = true;
                    LoginManager.preLogin(activity, null, account, loginFlagResetCallback,userHandler);

                } else {
                    if(ToastUtil.foregroundActivity== null||!(ToastUtil.foregroundActivity instanceof NewLoginActivity)){
                        startLoginActivity(intent);
                    }
                }
            } else {

                if (callback != null) {

                    callback.onFinished(false);
                }
            }
        } else {
            ToastUtil2.showToast(activity, "网络连接不可用！");
        }
    }

    /**
     * Same decisions as loginForSession, except that where the login screen would open it does so
     * only when num is 1. Any other num reports false to callback instead. Nothing is reported
     * when the login screen is already in the foreground.
     */
    public void loginForSessionRetry(final NetworkActivity activity, final ResultCallback callback, Intent intent,boolean userHandler,int num) {
        String rondomcodeTemp;
        int netstate = NetworkUtils.getNetworkType(activity);
        LogUtil.debugWithTag("cp", "defaultActivity的5个参数最后个参数int的loginforsession中netstate==" + netstate);
        if(netstate!=0) {
            final LoginFlagResetListener loginFlagResetListener = new LoginFlagResetListener(this,callback);
            String account = PreferenceUtils.getString(activity, "user", "account", "");
            String session = PreferenceUtils.getString(activity, "user", "session", "");
            String userPwd = PreferenceUtils.getString(activity, "user", "userPwd", "");
            boolean bautologin = PreferenceUtils.getBoolean(activity, "user", "auto_login", false);

            if (session != null && session.length() > 0) {
                if (userPwd == null || userPwd.length() == 0) {
                    if (netstate == 2) {
                        isRelogging = true;
                        rondomcodeTemp = AppUtil.generateRandomCode16();
                        LoginManager.loginCmwap(activity, null, loginFlagResetListener, rondomcodeTemp, userHandler, true);
                    } else {
                        if (ToastUtil.foregroundActivity == null || !(ToastUtil.foregroundActivity instanceof NewLoginActivity)) {
                            if (num == 1) {
                                startLoginActivity(intent);
                            } else if (callback != null) {
                                callback.onFinished(false);
                            }
                        }
                    }
                } else if (bautologin) {
                    LogUtil.debugWithTag("dev", "测试登录31");
                    isRelogging = true;
                    LoginManager.preLogin(activity, null, account, loginFlagResetListener, userHandler);

                } else {
                    if (ToastUtil.foregroundActivity == null || !(ToastUtil.foregroundActivity instanceof NewLoginActivity)) {
                        if (num == 1) {
                            startLoginActivity(intent);
                        } else if (callback != null) {
                            callback.onFinished(false);
                        }
                    }
                }
            } else {

                if (callback != null) {

                    callback.onFinished(false);
                }
            }
        } else {
            ToastUtil2.showToast(activity, "网络连接不可用！");
        }
    }

    /**
     * Differs from loginForSession in two cases. With no password and a netstate other than 2, it
     * reports false instead of opening the login screen. With no stored session and logon true, it
     * starts checkNetworkAndLogin instead of reporting false.
     */
    public void loginForSessionCheck(final NetworkActivity activity, final ResultCallback callback, Intent intent, boolean userHandler, final boolean logon){
        int netstate = NetworkUtils.getNetworkType(activity);
        LogUtil.debugWithTag("cp","defaultActivity的5个参数最后个参数boolean的loginforsession中netstate=="+netstate);
        if(netstate!=0) {
            final LoginResultWrapper wrapper = new LoginResultWrapper(this,callback);
            String account = PreferenceUtils.getString(activity, "user", "account", "");
            String session = PreferenceUtils.getString(activity, "user", "session", "");
            String userPwd = PreferenceUtils.getString(activity, "user", "userPwd", "");
            boolean bautologin = PreferenceUtils.getBoolean(activity, "user", "auto_login", false);

            if (session != null && session.length() > 0) {
                if (userPwd == null || userPwd.length() == 0){

                    if(netstate == 2){
                        isRelogging = true;
                        String rondomcodeTemp = AppUtil.generateRandomCode16();
                        LoginManager.loginCmwap(activity, null, wrapper,rondomcodeTemp,userHandler,true);
                    }else{
                        if (callback != null) {
                            callback.onFinished(false);
                        }
                    }
                } else if (bautologin){
                    LogUtil.debugWithTag("dev","测试登录32");
                    isRelogging = true;
                    LoginManager.preLogin(activity, null, account, wrapper,userHandler);
                } else {
                    if(ToastUtil.foregroundActivity== null||!(ToastUtil.foregroundActivity instanceof NewLoginActivity)){
                        startLoginActivity(intent);
                    }
                }
            } else if(logon){
                // The intent passed is null, so if checkNetworkAndLogin opens the login screen,
                // startLoginActivity creates a fresh intent.
                activity.checkNetworkAndLogin(activity, null, new LoginCallbackWrapper(this,callback));

            } else{
                if (callback != null) {
                    callback.onFinished(false);
                }
            }
        } else {
            ToastUtil2.showToast(activity, "网络连接不可用！");
        }
    }

    /**
     * 请求充值支付信息
     */
    public void requestPayment() {

        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        map.put("session", PreferenceUtils.getString(this, "user", "session", ""));

        // The sign string is built with an empty action and saved under "PaymentCzb.do";
        // PaymentCallback handles the reply.
        String vcode = AppUtil.buildSignString(context, "");
        PreferenceUtils.putString(context, "user","PaymentCzb.do", vcode);
        LogUtil.debugWithTag("dev","未加密vcode字段已生成");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev","加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("vcode", vcode);

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "PaymentCzb.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new PaymentParse();
        dataRequest.requestParams = new RequestParams(map);
        sendRequest(dataRequest, new PaymentCallback(this));
    }

    public void requestReadPage() {
        // 间隔在3秒内，不让多次请求
        if (System.currentTimeMillis() - lastRequestTime <= 3000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // Bypasses sendRequest and doRequest, so there are no default parameters, no session check
        // or parking, and no network-state check; it also uses the non-HTTPS base URL.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        ReadBookCallback cb = new ReadBookCallback(this);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uid", PreferenceUtils.getString(this, "user", "userName", ""));
        RequestParams params = new RequestParams(map);
        httpClient.postParams(this, ServerConfig.baseUrl + "Read.do", params, cb);
        LogUtil.debugWithTag("客户端：","和阅读请求url：" + ServerConfig.baseUrl + "Read.do?" + params.toString());

    }

    public void requestAuthInfo(final ResultCallback callback) {
        // num here comes from the stored account, while the other request builders use userName.
        final String userName = PreferenceUtils.getString(this, "user", "account", "");
        String session = PreferenceUtils.getString(this, "user", "session", "");
        String versionid = PreferenceUtils.getAppVersionName(this);

        TreeMap<String, String> map = new TreeMap<String, String>();

        String vcode = AppUtil.buildSignString(context, "");
        PreferenceUtils.putString(this, "user","AuthInfo.do", vcode);
        LogUtil.debugWithTag("dev","未加密vcode字段已生成");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev","加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("num", userName);
        map.put("session", session);
        // channelid and versionid are set here, so sendRequest's defaults skip them and add only
        // channel.
        map.put("channelid", "1");
        map.put("versionid", versionid);
        map.put("vcode", vcode);

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "AuthInfo.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new AuthInfoParse();
        dataRequest.requestParams = new RequestParams(map);
        sendRequest(dataRequest, new AuthCallback(this,callback));
    }

    /**
     * ----------------------------------------------------------------------------<br>
     * Callback定义<br>
     * ----------------------------------------------------------------------------<br>
     */
    public interface ResultCallback {
        /**
         * Some paths never call this, such as no network or a login screen left without logging in.
         */
        public void onFinished(boolean success);
    }
}
