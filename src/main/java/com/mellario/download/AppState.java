package com.mellario.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.callback.MessageListener;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.thread.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download queue. saveState applies the state a screen has just set on a DownloadInfo:
 * 1 (not downloaded) or 5 (update) queue it (0, waiting), -1 resumes it (running), 2 pauses,
 * 8 deletes it with its file; other states are only stored. Progress and results reach the
 * DownloadListener2s as messages on the main thread: 1000 result (with "info:err" on failure),
 * 1001 progress, 1002 state change; obj is the DownloadInfo.
 */
public final class AppState {

    public static final int MSG_RESULT = 1000;
    public static final int MSG_PROGRESS = 1001;
    public static final int MSG_STATE = 1002;

    /** Callbacks of DownloadHelper's downloader; code 0 success, 1 failure, 2 transfer started. */
    public interface DownloadListener {
        void onStateChanged(DownloadInfo info, String errMsg, int code);

        void onProgress(DownloadInfo info, int downloaded);
    }

    /** Screen side of the queue; implement one of the message methods. */
    public interface DownloadListener2 extends MessageListener {
        default void onDownloadMessage(Message msg) {
            handleMessage(msg);
        }

        default void handleMessage(Message msg) {
            onMessage(msg);
        }

        default void onMessage(Message msg) {
            handleMessage3(msg);
        }
    }

    private static final List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();
    private static final Map<String, DownloadHelper.DownloadTask> tasks = new HashMap<String, DownloadHelper.DownloadTask>();
    private static Handler handler;

    private static final ExecutorService executor = new ThreadPoolExecutor(DownloadHelper.MAX_THREADS,
            DownloadHelper.MAX_THREADS, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                private int count;

                @Override
                public synchronized Thread newThread(Runnable r) {
                    RequestThread t = new RequestThread("dl_" + (++count), Thread.NORM_PRIORITY - 1, r);
                    t.setDaemon(true);
                    return t;
                }
            });

    private AppState() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    ArrayList<DownloadListener2> copy;
                    synchronized (listeners) {
                        copy = new ArrayList<DownloadListener2>(listeners);
                    }
                    for (DownloadListener2 l : copy) {
                        try {
                            l.onDownloadMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        return handler;
    }

    public static void addListener(DownloadListener2 listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void registerListener(DownloadListener2 listener) {
        addListener(listener);
    }

    public static void unregisterListener(DownloadListener2 listener) {
        removeListener(listener);
    }

    /** Base name of the downloaded file of info (".tmp" while loading, ".apk" when done). */
    public static String getFileKey(DownloadInfo info) {
        return info.mPackageName + "_" + info.mVersionCode;
    }

    /** True while any download is queued or running. */
    public static boolean isActive() {
        synchronized (tasks) {
            return !tasks.isEmpty();
        }
    }

    static void post(int what, DownloadInfo info, String err) {
        Message msg = handler().obtainMessage(what, info);
        if (err != null) {
            Bundle data = new Bundle();
            data.putString("info:err", err);
            msg.setData(data);
        }
        msg.sendToTarget();
    }

    public static void enqueue(Context context, DownloadInfo info) {
        saveState(context, info);
    }

    public static void startDownload(Context context, DownloadInfo info) {
        saveState(context, info);
    }

    public static void update(Context context, DownloadInfo info) {
        saveState(context, info);
    }

    public static void saveState(Context context, DownloadInfo info) {
        if (info == null || info.mPackageName == null) {
            return;
        }
        Context app = context.getApplicationContext();
        DownloadManager manager = DownloadManager.getInstance();
        switch (info.getState()) {
            case DownloadInfo.STATUS_INIT:
            case DownloadInfo.STATUS_UPDATE:
            case DownloadInfo.STATUS_WAIT:
            case DownloadInfo.STATUS_RESUME:
            case DownloadInfo.STATUS_FAILURE:
                if (info.getState() != DownloadInfo.STATUS_RESUME) {
                    info.setState(DownloadInfo.STATUS_WAIT);
                }
                info.inDownloadQueue = true;
                manager.addDownloadNoRefresh(info, false);
                DownloadDatabase.ApkInfoDao.getInstance(app).save(info);
                start(app, info);
                break;
            case DownloadInfo.STATUS_PAUSE:
                cancel(info);
                info.onPauseDownload();
                DownloadDatabase.ApkInfoDao.getInstance(app).update(info);
                break;
            case DownloadInfo.STATUS_DELETE:
                cancel(info);
                info.onDeleteDownload();
                DownloadHelper.deleteDownloadFile(info);
                DownloadDatabase.ApkInfoDao.getInstance(app).removeVersion(info.mPackageName, info.mVersionName, info.mVersionCode);
                info.inDownloadQueue = false;
                break;
            default:
                DownloadDatabase.ApkInfoDao.getInstance(app).update(info);
                break;
        }
        manager.updateState(info, true);
        post(MSG_STATE, info, null);
    }

    private static void start(Context context, DownloadInfo info) {
        String key = getFileKey(info);
        DownloadHelper.DownloadTask task;
        synchronized (tasks) {
            if (tasks.containsKey(key)) {
                return;
            }
            task = new DownloadHelper.DownloadTask(context, info);
            tasks.put(key, task);
        }
        executor.execute(task);
    }

    private static void cancel(DownloadInfo info) {
        DownloadHelper.DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(getFileKey(info));
        }
        if (task != null) {
            task.cancel();
        }
    }

    /** Called by DownloadTaskListener when the task of info has ended. */
    static void finished(DownloadHelper.DownloadTask task) {
        synchronized (tasks) {
            String key = getFileKey(task.getInfo());
            if (tasks.get(key) == task) {
                tasks.remove(key);
            }
        }
    }
}
