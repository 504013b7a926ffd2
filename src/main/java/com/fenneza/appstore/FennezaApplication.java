/*
 * Acts as the SDK's application object. initialize sets up resources, device info, the session
 * callback, the download database, a package-change receiver and statistics, and release undoes
 * the receiver and the download listener. Most state is static and shared with the rest of the
 * app: the download, update and flow lists, the listener lists guarded by listenerLock, and flags
 * such as flowDialogShown. Listener changes and update notifications go through listenerLock, and
 * notifications are posted as empty messages to a main-looper handler rather than called directly.
 * Ignored updates are persisted as a list under the preference key "pref_ingore_update".
 */
package com.fenneza.appstore;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenneza.appstore.activity.ProtectedPackages;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.init.AppInitializer;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.listener.PackageListener;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.fenneza.appstore.bean.IgnoredUpdate;
import com.fenneza.appstore.util.ActivityCallback;
import com.fenneza.appstore.util.DataPreloader;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.zjydcmcc.statistics.AppContext;
import com.fenneza.zjydcmcc.statistics.database.StatisticsDatabase;
import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;
import com.mellario.buried.BuriedFlags;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.SessionManager;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.callback.NetworkClient;
import com.mellario.download.AppState;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.ImageTaskQueue;
import com.mellario.receiver.PackageReciver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * @title FennezaApplication.java
 */

public class FennezaApplication extends MP_Application
        implements SessionManager.SessionCallback, AppState.DownloadListener2 {

    static final String TAG = FennezaApplication.class.getSimpleName();

    public static String sessionId;
    public static boolean initialized;

    public static List<DownloadInfo> downloadingList = null;
    public static Integer downloadCount = 0;
    public static List<DownloadInfo> pendingUpdateList = null;
    public static List<DownloadInfo> flowPackageList = null;
    public static List<DownloadInfo> downloadQueue = null;
    public static List<DownloadInfo> completedList = null;

    /**
     * 600000 ms is ten minutes, so 600000 * 12 = 7,200,000 ms, the two hours the trailing note
     * gives.
     */
    public static final int UPDATE_INTERVAL_MS = 600000 * 12;  // 2小时
    public static ArrayList<DownloadInfo> appUpdateList = null;

    public static HashMap<String, List<DownloadInfo>> downloadListByKey = new HashMap<String, List<DownloadInfo>>();

    public static final int MSG_UPDATE_LIST = 1;

    public static final int MSG_UPDATE_FLOW = 2;

    /**
     * Guards appListeners and updateListeners; the notify methods also post their messages while
     * holding it.
     */
    private static Object listenerLock = new Object();
    static List<PackageListener> appListeners = new ArrayList<PackageListener>();
    static List<AppUpdateAndFlowPackageListener> updateListeners = new ArrayList<AppUpdateAndFlowPackageListener>();

    /**
     * Both handlers are bound to the main looper, so their messages are handled on the UI thread
     * whichever thread posts them.
     */
    public static Handler uiHandler = new UiHandler(Looper.getMainLooper());
    private static Handler messageHandler = new MessageHandler(Looper.getMainLooper());

    public static Object queueLock = new Object();

    public static boolean flowReady = false;
    public static boolean flowDialogShown = false;
    public static Object flowLock = new Object();

    public static boolean appReady = false;
    public static Object updateLock = new Object();

    public static boolean inited = false;

    private PackageReciver packageReceiver = null;

    @Override
    protected char getChannelCode() {
        return 0;
    }

    @Override
    protected boolean isDebuggable() {
        // Turns the buried-point debug flag off as a side effect, while still reporting the
        // application as debuggable.
        BuriedFlags.debugEnabled = false;
        return true;
    }

    @Override
    protected void initialize(boolean isBackup) {
        // Runs first, so the R fields hold the host's ids for every later step here.
        initResources();
        AppInitializer.init();

        DeviceInfo2.init(context, AppConfig.getSdkName());

        // The callback is registered before the id is requested, so onSessionId can receive the
        // result.
        SessionManager.registerCallback(this);
        SessionManager.getSessionId();

        DownloadInfoResolver.init();
        DownloadDatabase.ApkInfoDao.getInstance(context).restoreAndSync();
        ProtectedPackages.loadDownloadInfos();
        registerPackageReceiver();
        AppState.addListener(this);
        // This UUID lives only in the static field and is separate from the id SessionManager
        // delivers to onSessionId.
        sessionId = UUID.randomUUID().toString();

        AppContext.init((Application) context);
        StatisticsDatabase.initHelper();
        initFlowStats();
    }

    private void initFlowStats() {
        NetworkClient.refreshNetworkState(context);
        // Reporting starts only when a network is present (type not 0) and flow is enabled;
        // otherwise nothing is queued here.
        if (NetworkClient.networkType != 0) {
            if (ActivityCallback.flowEnabled) {
                //立即开始上报
                ImageTaskQueue.start(StatisticsManager.getStatistics());
            }
        }
    }

    /**
     * getIdentifier returns 0 when the host package has no resource of that type and name.
     */
    public static int getResourceId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Fills the fields of the SDK's R class with the host application's resource ids. */
    private void initResources() {
        try {
            Class<?> clz = Class.forName(R.class.getName());
            Class<?>[] clzs = clz.getClasses();

            for (int i = 0; i < clzs.length; i++) {
                Class<?> subClz = clzs[i];
                // Nested class names look like "com.fenneza.appstore.res.R$drawable", so index 1
                // of the split is the resource type, here "drawable".
                String type = subClz.getName().split("\\$")[1];
                Field[] fields = subClz.getFields();
                for (int j = 0; j < fields.length; j++) {
                    String name = fields[j].getName();
                    // Array fields cannot come from getIdentifier, so their value is copied from
                    // the host R class by reflection; int fields get an id looked up by type and
                    // name.
                    if (fields[j].getType().isArray()) {
                        // For static fields the object argument of set is ignored, so passing the
                        // class object works.
                        fields[j].set(subClz, getResourceField(type, name));
                    } else {
                        fields[j].setInt(subClz, getResourceId(type, name));
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static Object getResourceField(String type, String name) {
        try {
            String packageName = context.getPackageName();

            // The host R class is found by package name, e.g. package "com.example.host" loads
            // "com.example.host.R".
            Class<?> clz = Class.forName(packageName + ".R");
            Class<?>[] classes = clz.getClasses();

            for (Class<?> subClz : classes) {
                String[] parts = subClz.getName().split("\\$");
                String subType = parts[1];
                if (subType.equals(type)) {
                    Field field = subClz.getField(name);
                    if (field != null) {
                        return field.get(subClz);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void registerPackageReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (packageReceiver == null) {
            packageReceiver = new AppPackageReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package added and removed broadcasts carry a package: data URI, so the filter must
            // accept that scheme or it would never match.
            filter.addDataScheme("package");
            context.registerReceiver(packageReceiver, filter);
        }
    }

    private void unregisterPackageReceiver() {
        // unregisterReceiver throws for a receiver that is not registered, so the field serves as
        // the record of registration.
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Undoes the two registrations made in initialize.
     */
    @Override
    protected void release(boolean flag) {
        Log.d("destroy", "FennezaApplication.onDestroy()...");
        // 反注册广播
        unregisterPackageReceiver();
        // 反注册下载listener
        AppState.removeListener(this);
    }

    public static void addAppUpdateListener(AppUpdateAndFlowPackageListener listener) {
        synchronized (listenerLock) {
            updateListeners.add(listener);
        }
    }

    public static void removeAppUpdateListener(AppUpdateAndFlowPackageListener listener) {
        synchronized (listenerLock) {
            updateListeners.remove(listener);
        }
    }

    public static void addAppListener(PackageListener listener) {
        synchronized (listenerLock) {
            appListeners.add(listener);
        }
    }

    public static void removeAppListener(PackageListener listener) {
        synchronized (listenerLock) {
            appListeners.remove(listener);
        }
    }

    /**
     * Each call starts a new, untracked thread running BackgroundTask on the given list.
     */
    public static void runInBackground(List<DownloadInfo> list) {
        Thread thread = new Thread(new BackgroundTask(list));
        thread.start();
    }

    public static void notifyListUpdate() {
        synchronized (listenerLock) {
            // Only posts a message; listeners are reached later, on the main thread, by
            // messageHandler.
            messageHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }

    public static void notifyFlowUpdate() {
        synchronized (listenerLock) {
            messageHandler.sendEmptyMessage(MSG_UPDATE_FLOW);
        }
    }

    /**
     * Does nothing unless both the pending list and info are non-null. The entry leaves the
     * pending list, listeners are notified, and a (package, versionCode) pair is appended to the
     * persisted ignore list, which starts empty when nothing was stored; ignoring the same version
     * twice stores two entries.
     */
    public static void ignoreUpdate(DownloadInfo info) {
        if (pendingUpdateList != null && info != null) {
            pendingUpdateList.remove(info);
            notifyListUpdate();
            IgnoredUpdate ignoredUpdate = new IgnoredUpdate(
                    info.mPackageName, info.mVersionCode);
            List<IgnoredUpdate> list = (List<IgnoredUpdate>) PrefsUtil.getObject("pref_ingore_update");
            if (list == null) {
                list = new ArrayList<IgnoredUpdate>();
            }
            list.add(ignoredUpdate);
            PrefsUtil.putObject("pref_ingore_update", list);
        }
    }

    public static void clearIgnoredUpdates() {
        List<IgnoredUpdate> list = (List<IgnoredUpdate>) PrefsUtil.getObject("pref_ingore_update");
        // Writes back only when there is something to clear, so an absent or empty list leaves the
        // preference untouched.
        if (list != null && list.size() > 0) {
            list.clear();
            PrefsUtil.putObject("pref_ingore_update", list);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent here must carry a DownloadInfo
        // or null.
        DownloadInfo info = (DownloadInfo) msg.obj;
        switch (msg.what) {
            case 1000:
                // Only message 1000 with a download in state 4 acts: the download's entry becomes
                // the install entry, saved under "<package>.<versionCode>.installEntry", e.g.
                // "com.example.app.12.installEntry", before installation starts.
                if (info.getState() == 4) {
                    info.setInstallEntry(info.mEntry);
                    PrefsUtil.putString(info.mPackageName + "."
                            + info.mVersionCode + "." + "installEntry", info.mEntry);
                    AppIconUtil.install(context, info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSessionId(String sessoinId) {
        NetworkClient.refreshNetworkState(context);
        // initFlowPackages sets flowDialogShown, so once it has run later session callbacks skip
        // it; with no network (type 0) it waits for a later callback.
        if (!flowDialogShown
                && NetworkClient.networkType != 0) {
            initFlowPackages();
        }
    }

    /**
     * Preloads all data and the traffic list, then marks the flow step done.
     */
    public static void initFlowPackages() {
        DataPreloader.preloadAll();
        DataPreloader.preloadTrafficList();
        flowDialogShown = true;
    }

}
