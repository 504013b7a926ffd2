package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.login.LoginManager;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the desktop float window in step with the "showFlowWindow" setting and sends the
 * heartbeat once at each of the day's HeartBeat/UploadTime1..3 (seconds after midnight).
 */
public class FloatWindowService extends Service {

    public static FloatWindowService instance;

    private static final long PERIOD = 500;

    /* 心跳失败后再次尝试的间隔 */
    private static final long HEARTBEAT_RETRY = 60 * 1000;

    final Handler handler = new Handler();

    private Timer timer;

    private long heartBeatTriedAt;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new Timer(true);
            timer.scheduleAtFixedRate(new HeartBeatTask(this), 0, PERIOD);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        instance = null;
        super.onDestroy();
        // NetWorkBroadcastReceiver starts the service again.
        sendBroadcast(new Intent("custom.intent.action.restartfloatwindowservice").setPackage(getPackageName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The current time in milliseconds, as the heartbeat times are kept. */
    long normalizedNow() {
        Time now = new Time();
        now.setToNow();
        return now.normalize(false);
    }

    /** Sends the heartbeat when an upload time of today has passed since the last upload. */
    void checkHeartBeat() {
        long now = normalizedNow();
        if (now - heartBeatTriedAt < HEARTBEAT_RETRY) {
            return;
        }
        long last = PreferenceUtils.getLong(this, "HeartBeat", "LastUploadTime", 0);
        Time midnight = new Time();
        midnight.setToNow();
        midnight.hour = 0;
        midnight.minute = 0;
        midnight.second = 0;
        long dayStart = midnight.normalize(false);
        for (int i = 1; i <= 3; i++) {
            int seconds = PreferenceUtils.getInt(this, "HeartBeat", "UploadTime" + i, -1);
            long slot = dayStart + seconds * 1000L;
            if (seconds >= 0 && now >= slot && last < slot) {
                heartBeatTriedAt = now;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoginManager.sendHeartBeat(FloatWindowService.this, new HeartBeatCallback(FloatWindowService.this),
                                AppUtils.getVersionName(FloatWindowService.this), AppUtils.getLocalIpAddress(FloatWindowService.this),
                                AppUtils.getDeviceId(FloatWindowService.this), false);
                    }
                });
                return;
            }
        }
    }

    /**
     * Each tick: shows the small window when the setting is on and none is up, hides every window
     * when it is off, otherwise refreshes; then checks the heartbeat.
     */
    public static class HeartBeatTask extends TimerTask {

        final FloatWindowService service;

        HeartBeatTask(FloatWindowService service) {
            this.service = service;
        }

        @Override
        public void run() {
            boolean enabled = AppUtil.isFlowWindowShown(service);
            boolean shown = FloatWindowManager.isAnyWindowShown() || FloatWindowManager.isFullScreenShown();
            if (enabled && !shown) {
                service.handler.post(new GuideWindowCheckTask(this));
            } else if (!enabled && shown) {
                service.handler.post(new FloatWindowInitTask(this));
            } else if (enabled) {
                service.handler.post(new FloatWindowRefreshTask(this));
            }
            service.checkHeartBeat();
        }
    }
}
