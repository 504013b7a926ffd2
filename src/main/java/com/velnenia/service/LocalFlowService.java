package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Records each app's traffic counters into the local flow store (DataManager turns them into
 * per-day deltas), every RECORD_INTERVAL and whenever NetWorkBroadcastReceiver asks.
 */
public class LocalFlowService extends Service {

    public static LocalFlowService instance;

    private static final long RECORD_INTERVAL = 5 * 60 * 1000;

    /* 最后记录时间 */
    long lastTrafficTime;
    /* 最后上传时间 */
    long lastUploadTime;

    private Handler handler;

    private final Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            recordTraffic();
            handler.postDelayed(this, RECORD_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler();
        handler.post(recordTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(recordTask);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Saves the counters of every uid with traffic; flow type 1 on wifi, 0 on mobile data. Nothing
     * is saved without a network, so the next save credits the gap to the type stored last.
     */
    public void recordTraffic() {
        int state = NetworkUtils.getNetworkType(this);
        if (state != 1 && state != 2) {
            return;
        }
        int flowType = (state == 1) ? 1 : 0;
        String time = AppUtil.todayWithHour();
        PackageManager pm = getPackageManager();
        Set<Integer> uids = new HashSet<Integer>();
        FlowDao dao = ContactStoreFactory.create(this);
        try {
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if (!uids.add(info.uid)) {
                    continue;
                }
                long in = TrafficStats.getUidRxBytes(info.uid);
                long out = TrafficStats.getUidTxBytes(info.uid);
                if (in < 0 || out < 0 || in + out == 0) {
                    continue;
                }
                dao.saveFlowRecord(false, info.uid, time, pm.getApplicationLabel(info).toString(),
                        info.packageName, flowType, in, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        lastTrafficTime = System.currentTimeMillis();
        LogUtil.debugWithTag("flow_debug", "recordTraffic " + time + " type " + flowType);
    }
}
