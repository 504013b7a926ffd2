package com.fenneza.appstore.statistics;

import com.fenneza.appstore.config.AppConfig;
import com.mellario.MP_Application;
import com.mellario.buried.BuriedUploader;
import com.mellario.entry.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's buried points: records are buffered by BuriedUploader (operation ids 901 entry,
 * 902 search, 903 search click, 904 recommendation click, 905 events) and uploaded to
 * /sdkbury/bury when the statistics task runs.
 */
public class StatisticsManager extends BuriedUploader {

    private static StatisticsManager instance;

    private StatisticsManager() {
        super(MP_Application.context);
    }

    public static synchronized StatisticsManager getStatistics() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    private static void record(int optId, Object... keyValues) {
        getStatistics();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRecord(optId, json);
    }

    /** Store opened from the host: entry 1 store, 3 task centre; net 1 Wi-Fi, 2 mobile. */
    public static void recordEntry(int entry, int netType) {
        record(901, "entry", entry, "net", netType);
    }

    public static void recordSearch(int source, String keyword, int hasResult) {
        record(902, "source", source, "keyword", keyword, "result", hasResult);
    }

    public static void recordSearchClick(int source, String keyword, int type, byte recommended, int rank, String page, int appId) {
        record(903, "source", source, "keyword", keyword, "type", type, "recommended", recommended, "rank", rank,
                "page", page, "appId", appId);
    }

    public static void recordRecommendClick(String page, int appId, int rank, String sessionId) {
        record(904, "page", page, "appId", appId, "rank", rank, "session", sessionId);
    }

    public static void reportEvent(String event) {
        record(905, "event", event);
    }

    public static void reportDownloadCancel(DownloadInfo info, int netType, String entry, int triggerType, int page) {
        record(905, "event", "cancel", "appId", info.mAppID, "package", info.mPackageName, "net", netType,
                "entry", entry, "trigger", triggerType, "page", page, "progress", info.getPercentProgress());
    }

    @Override
    protected String getServerUrl() {
        return "/sdkbury/bury";
    }

    @Override
    protected String getProductId() {
        return AppConfig.getAppIdString();
    }

    @Override
    protected String getVersionName() {
        return MP_Application.versionName;
    }
}
