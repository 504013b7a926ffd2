package com.velnenia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.daemon.Receiver1;
import com.velnenia.daemon.Receiver2;
import com.velnenia.daemon.Service2;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.LoginManager;
import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.ComponentManager;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.cmcc.aoe.push.AOEService;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.fenneza.appstore.FennezaManager;
import com.evledex.droidplugin.PluginApplication;
import com.rpc.remoteservice.MessageRelay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application全局入口
 *
 */
public class ApplicationEx extends PluginApplication {
	/**
	 * instance is set only in the main process, inside initAppOnCreate. It stays null in every
	 * other process.
	 */
	public static ApplicationEx instance;
	public static String deviceId;
	/** 版本号 */
	public static int versionCode;
	/** 版本名 */
	public static String versionName;
	public static String channelId;
	public static boolean debugEnabled;
	/** 当前活动的界面堆栈 */
	private ActivityStack activityStack = null;
	public static int sessionState;
	/** 全局HttpClient链接 */
	public static AsyncHttpClient httpClient;
	/** SD卡路径 */
	public static String sdcardPath;
	/** 全局网络类型 */
	public static int networkState;
	public static List<String> tagList;
	private ComponentManager componentManager;
	/** 屏幕的宽 */
	public static int screenWidth;
	/** 屏幕的高 */
	public static int screenHeight;
	public static float xdpi;
	public static float ydpi;
	public static float density;
	public static int densityDpi;
	public static float scaledDensity;

	private DaemonClient daemonClient;
	// the login check's callback, kept for the login screen that toLogin opens
	private NetworkActivity.ResultCallback loginCallback;

	/**
	 * 启动本地流量监控相关的service
	 *
	 * @return void
	 */
	public void startFlowServiceDelayed() {
		Handler h = new Handler();
		// Posts with a 10 ms delay to the calling thread's Looper, so call this from a thread that
		// has one, such as the main thread.
		h.postDelayed(new StartFlowServiceTask(this), 10);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs in every process of the app, and initSdks limits the full setup to the
		// main process.
		initSdks();
	}

	private AoiSDK pushSdk;
	private void initSdks() {
		try {
			// An empty process name counts as the main process, so setup still runs.
			String cpr_name = AppUtils.getCurrentProcessName(this);
			// 只在主进程中初始化
			if (TextUtils.isEmpty(cpr_name) || cpr_name.equalsIgnoreCase(getPackageName())) {
				MessageRelay.setListener(new RemoteRequestDispatcher(this));
				initAppOnCreate();
			}
		} catch (Exception e) {
			// Any exception stops the rest of the setup and is only printed. Statics set later,
			// such as httpClient and tagList, then stay null.
			e.printStackTrace();
		}
	}

	private void initAppOnCreate() {
		LogUtil.debug("initAppOnCreate:startinit");
		AppUtils.enableDaemonReceiver(this.getApplicationContext());
		SDKInitializer.initialize(this.getApplicationContext());
		// instance is assigned after the map SDK and daemon receiver setup, so code reached from
		// those calls cannot use it yet.
		instance = this;
		FennezaManager.init(this);
		// 创建全局异常捕获器
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		// 初始化HTTP链接
		httpClient = new AsyncHttpClient();
		// 初始化tag标记列表
		tagList = new ArrayList<String>();
		// 初始化activity堆栈
		activityStack = ActivityStack.getInstance();
		componentManager = new ComponentManager(this);
		// 读取版本信息
		loadVersionInfo();
		// Also sets sdcardPath and networkState, and initializes UpdateManager.
		initDisplay();
		initExtras();
		// The push SDK is created last, so logStatistics does nothing until this point.
		pushSdk = new AoiSDK();
		AoePushCallback pushCallback = new AoePushCallback(ApplicationEx.this);
		pushSdk.init(this, "YOUR_AOE_APP_ID", pushCallback);
	}
	/**
	 * Empty hook, called near the end of setup so a subclass can add its own.
	 */
	public void initExtras() {}

	private void initDisplay() {
		// sdcardPath stays null when storage is not mounted or the folder cannot be created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(Environment.getExternalStorageDirectory().getPath() + "/cmcc");
			if (!f.exists()) {
				if (f.mkdirs()) {
					ApplicationEx.sdcardPath = f.getAbsolutePath();
				}
			} else {
				ApplicationEx.sdcardPath = f.getAbsolutePath();
			}
		}
		// 设置全局网络类型
		networkState = NetworkUtils.getNetworkType(this);
		LogUtil.debugWithTag("cp", "ApplicationEx获取到的networkState为" + networkState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Replaces the new DisplayMetrics with the resources' own instance.
		displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		// Pixel size at startup. This class never updates these values later.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		UpdateManager.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Both low memory and termination drop cached state and shut down pooled HTTP connections.
		// onTerminate is not called on real devices.
		AppDataHolder.resetState();
		shutdownHttp();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		FennezaManager.onDestroy();
		AppDataHolder.resetState();
		shutdownHttp();
	}

	private void shutdownHttp() {
		// httpClient is null in processes that skipped setup.
		if (httpClient != null) {
			if (httpClient.getHttpClient().getConnectionManager() != null) {
				httpClient.getHttpClient().getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 读取应用的版本号和版本名
	 *
	 * @return void
	 */
	public void loadVersionInfo() {
		try {
			// If the package is not found, versionCode stays 0 and versionName stays null.
			PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public ComponentManager getComponentManager() {
		return componentManager;
	}

	public void resetComponentManager() {
		// Callers that already hold the old manager keep using it.
		componentManager = new ComponentManager(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate in every process, so the daemon client starts even where initSdks
		// skips setup.
		super.attachBaseContext(base);
		daemonClient = new DaemonClient(buildDaemonConfig());
		daemonClient.onAttachBaseContext(base);
	}

	public void checkLoginAndGo(final Activity activity, final NetworkActivity.ResultCallback callback, final boolean isBackEnable, final int requestType) {
		int ntwkype = NetworkUtils.getNetworkType(activity);
		// A network type of 0 means no connection, and only a toast is shown.
		if (ntwkype != 0) {
			DelegatingCallback resultCallback = new DelegatingCallback(this, callback);
			String username = PreferenceUtils.getString(activity, "user", "account", "");
			String sessionId = PreferenceUtils.getString(activity, "user", "session", "");
			String password = PreferenceUtils.getString(activity, "user", "userPwd", "");
			boolean enable = PreferenceUtils.getBoolean(activity, "user", "auto_login", false);
			// Without a saved session the login screen always opens, even when it is already in
			// front.
			if (sessionId != null && sessionId.length() > 0) {
				// A saved session with no saved password logs in via loginCmwap on network type 2,
				// using a random 16-character code. On any other network it opens the login
				// screen.
				if (password == null || password.length() == 0) {
					if (ntwkype == 2) {
						LoginManager.loginCmwap(activity, null, resultCallback, AppUtil.generateRandomCode16(),
								isBackEnable, true);
					} else {
						// Login is not opened again when NewLoginActivity is already the
						// foreground activity.
						if (ToastUtil.foregroundActivity == null || (ToastUtil.foregroundActivity != null &&
								!(ToastUtil.foregroundActivity instanceof NewLoginActivity))) {
							toLogin(activity, requestType, resultCallback);
						}
					}
				} else {
					// When a password is saved, auto_login chooses between a silent preLogin and
					// the login screen.
					if (enable) {
						LogUtil.debugWithTag("logintest", "测试登陆33");
						LoginManager.preLogin(activity, null, username, callback, isBackEnable);
					} else {
						if (ToastUtil.foregroundActivity == null || (ToastUtil.foregroundActivity != null &&
								!(ToastUtil.foregroundActivity instanceof NewLoginActivity))) {
							toLogin(activity, requestType, resultCallback);
						}
					}
				}
			} else {
				toLogin(activity, requestType, resultCallback);
			}
		} else {
			ToastUtil2.showToast(activity, "网络连接不可用！");
		}
	}

	public void toLogin(Activity activity, int type, NetworkActivity.ResultCallback callback) {
		LogUtil.error("toLogin=" + type);
		loginCallback = callback;
		Intent intent = new Intent();
		intent.setClass(activity, NewLoginActivity.class);
		// pluginflag carries the caller's request type to the login screen.
		intent.putExtra("plugin", "1");
		intent.putExtra("pluginflag", type);
		activity.startActivity(intent);
	}

	/** Called by the login screen that toLogin opened (extra plugin "1") once its login has succeeded. */
	public void onPluginLogin() {
		NetworkActivity.ResultCallback callback = loginCallback;
		loginCallback = null;
		if (callback != null) {
			callback.onFinished(true);
		}
	}

	private DaemonConfigurations buildDaemonConfig() {
		// Two configurations, each a name plus a service class and a receiver class, and a
		// listener that logs daemon events.
		DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
				"com.cmcc.aoe.push.AOEService",
				AOEService.class.getCanonicalName(),
				Receiver1.class.getCanonicalName());
		DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
				"com.cmcc.aoe.push.AOEAssistService",
				Service2.class.getCanonicalName(),
				Receiver2.class.getCanonicalName());
		DaemonConfigurations.DaemonListener listener = new DaemonLogger();
		return new DaemonConfigurations(configuration1, configuration2, listener);
	}

	class DaemonLogger implements DaemonConfigurations.DaemonListener {
		@Override
		public void onPersistentStart(Context context) {
			LogUtil.debug("onPersistentStart");
		}

		@Override
		public void onDaemonAssistantStart(Context context) {
			LogUtil.debug("onDaemonAssistantStart");
		}

		@Override
		public void onWatchDaemonDaed() {
			LogUtil.debug("onWatchDaemonDaed");
			// When the watched daemon dies, the daemon receiver is enabled again, as at the start
			// of setup.
			AppUtils.enableDaemonReceiver(getApplicationContext());
		}
	}

	public void logStatistics(String key) {
		if (pushSdk != null){
			// Does nothing before the push SDK is created, and always does nothing in processes
			// that skipped setup.
			pushSdk.appStatistics("01", key);
		}
	}

}
