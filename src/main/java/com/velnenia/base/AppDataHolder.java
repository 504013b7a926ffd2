package com.velnenia.base;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.ServerFragment;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.NewService;
import com.velnenia.model.OpBusiness;
import com.velnenia.model.PullPush;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.push.AoePushCallback;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static state for the main screens, plus loaders for home-page data cached in the
 * "newmaindata" preferences.
 */
public class AppDataHolder {

    public static ArrayList<String> recentList = null;
    public static String userKey = "";
    public static String userName = "";
    public static String sessionToken = "";
    public static SafeNumInfo safeNumInfo = null;
    public static int entranceCount = 0;
    public static int pendingCount = 0;
    public static boolean firstLaunch = true;
    public static boolean showGuide = true;
    /**
     * Read by BaseActivity2.onResume. While this is true, every resumed activity finishes.
     */
    public static boolean needRestart = false;
    public static int unreadCount = 0;

    /**
     * Reads the cached entrance JSON and falls back to the bundled asset when the cache is empty.
     * Returns null when the activity is null or neither source has text.
     */
    public static NewService getDefaultService(Activity activity) {
        if (activity != null) {
            //从sp里面拿数据
            try {
                String jsonStr = PreferenceUtils.getString(activity, "newmaindata", "spenter", "");
                //sp里面如果拿不到数据则从asset里面获取
                if (jsonStr == null || jsonStr.length() == 0) {
                    jsonStr = ViewNodeHelper.readAssetText(activity, "homeentrancedefault.txt");
                }
                if (jsonStr != null && jsonStr.length() > 0) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.create();
                    return JSON.parseObject(jsonStr, NewService.class);
                }
            } catch (Exception e) {
                LogUtil.error("getDefaultEntranceData=" + e.toString());
                if (activity != null) {

                    String jsonStr = ViewNodeHelper.readAssetText(activity, "homeentrancedefault.txt");
                    if (jsonStr != null && jsonStr.length() > 0) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.create();
                        return JSON.parseObject(jsonStr, NewService.class);
                    }
                }
            }
        }
        return null;

    }

    /**
     * Same cache-then-asset order as getDefaultService, using key "opbusiness" and
     * newOpBusiness.txt.
     */
    public static OpBusiness getDefaultOpBusiness(Activity activity) {
        if (activity != null) {
            //从sp里面拿数据
            try {
                String jsonStr = PreferenceUtils.getString(activity, "newmaindata", "opbusiness", "");
                //sp里面如果拿不到数据则从asset里面获取
                if (jsonStr == null || jsonStr.length() == 0) {
                    jsonStr = ViewNodeHelper.readAssetText(activity, "newOpBusiness.txt");
                }
                if (jsonStr != null && jsonStr.length() > 0) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.create();
                    return JSON.parseObject(jsonStr, OpBusiness.class);
                }
            } catch (Exception e) {
                LogUtil.error("getDefaultEntranceData=" + e.toString());
                if (activity != null) {

                    String jsonStr = ViewNodeHelper.readAssetText(activity, "newOpBusiness.txt");
                    if (jsonStr != null && jsonStr.length() > 0) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.create();
                        return JSON.parseObject(jsonStr, OpBusiness.class);
                    }
                }
            }
        }
        return null;

    }

    /**
     * Same cache-then-asset order, using key "featuredfirst" and newOpFeaturedFirst.txt.
     */
    public static FeaturedFirst getDefaultFeaturedFirst(Activity activity) {
        if (activity != null) {
            //从sp里面拿数据
            try {
                String jsonStr = PreferenceUtils.getString(activity, "newmaindata", "featuredfirst", "");
                //sp里面如果拿不到数据则从asset里面获取
                if (jsonStr == null || jsonStr.length() == 0) {
                    jsonStr = ViewNodeHelper.readAssetText(activity, "newOpFeaturedFirst.txt");
                }
                if (jsonStr != null && jsonStr.length() > 0) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.create();
                    LogUtil.debugWithTag("zyf", "asset服务数据：" + jsonStr);
                    return JSON.parseObject(jsonStr, FeaturedFirst.class);
                }
            } catch (Exception e) {
                LogUtil.error("getDefaultEntranceData=" + e.toString());
                if (activity != null) {

                    String jsonStr = ViewNodeHelper.readAssetText(activity, "newOpFeaturedFirst.txt");
                    if (jsonStr != null && jsonStr.length() > 0) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.create();
                        return JSON.parseObject(jsonStr, FeaturedFirst.class);
                    }
                }
            }
        }
        return null;

    }

    /**
     * No asset fallback here: an empty cache and a parse failure both return null.
     */
    public static NewAdvertCommon getDefaultAdvert(Activity activity) {
        if (activity != null) {

            try {
                String jsonStr = PreferenceUtils.getString(activity, "newmaindata", "spadvert", "");
                LogUtil.verboseWithTag("cp", "从sp中获取到的spadvert数据为" + jsonStr);
                if (jsonStr != null && jsonStr.length() > 0) {
                    LogUtil.verbose("getDefaultBanerData=" + jsonStr);
                    GsonBuilder builder = new GsonBuilder();
                    return builder.create().fromJson(jsonStr, NewAdvertCommon.class);
                }
            } catch (Exception e) {
                LogUtil.error("getDefaultBanerData=" + e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Same rule as getDefaultAdvert: cache only, and null on an empty cache or a failure.
     */
    public static NewHuoDongList getDefaultHuoDong(Activity activity) {
        if (activity != null) {
            try {
                String jsonStr = PreferenceUtils.getString(activity, "newmaindata", "sphuodong", "");
                if (jsonStr != null && jsonStr.length() > 0) {
                    LogUtil.verbose("getDefaultHuoDongData=" + jsonStr);
                    GsonBuilder builder = new GsonBuilder();
                    return builder.create().fromJson(jsonStr, NewHuoDongList.class);
                }
            } catch (Exception e) {
                LogUtil.error("getDefaultHuoDongData=" + e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Merges pushed messages into the local store for the current user. It is synchronized so
     * concurrent pulls do not double-count unread messages. The DAO is closed on every path that
     * returns normally.
     */
    public static synchronized void syncPushMessages(PullPush datas) {
        String mobile = PreferenceUtils.getString(ApplicationEx.instance, "user", "userName", "");
        // With no stored user name, messages and counters are keyed by the fixed mobile string
        // instead.
        if (mobile != null && "".equals(mobile)) {
            //没有登陆
            mobile = "11111111111";
        }
        //比较服务器端的数据和本地数据库的数据内容
        FlowDao dao = ContactStoreFactory.create(ApplicationEx.instance);
        List<PullPushData> pushDatas = datas.getData();//拿到服务器推送的消息内容
        //删除本地数据库已存在的服务器端推送的数据
        if (pushDatas == null) {
            dao.close();
            return;
        } else if (pushDatas.size() <= 0) {
            dao.close();
            return;
        }
        List<PullPushData> dbInserts = datas.getData();//要入库的消息
        List<PullPushData> updateDatas = new ArrayList<PullPushData>();
        List<PullPushData> localExpiredDatas = new ArrayList<PullPushData>();
        for (int i = 0; i < pushDatas.size(); i++) {
            PullPushData data = pushDatas.get(i);

            //拿到推送配置信息
            if ("0".equals(data.getMsgType())) {
                PreferenceUtils.putString(ApplicationEx.instance, "message_center", "config_verson_" + mobile, String.valueOf(data.getMsgId()));
                PreferenceUtils.putString(ApplicationEx.instance, "message_center", "config_" + mobile, data.getDesc());
                dbInserts.remove(data);
                continue;
            }
            if (!"0".equals(data.getMsgType())) {
                // A message whose activeId matches a later one in the same batch is saved as an
                // update rather than a fresh insert.
                for (int k = i; k < pushDatas.size(); k++) {
                    PullPushData data2 = pushDatas.get(k);
                    if (data.getMsgId() == data2.getMsgId()) {
                        continue;
                    }
                    if (data.getActiveId().equals(data2.getActiveId())) {//aid相同
                        dbInserts.remove(data);
                        updateDatas.add(data);
                        break;
                    }
                }
            }
        }
        // For a logged-in user, stored messages under both the user's mobile and the fixed key are
        // compared. For a logged-out user, only the fixed key is compared.
        if (!"11111111111".equals(mobile)) {
            List<PullPushData> pushMessagesOld = dao.getPullPushMessages(mobile, false, 200);
            if (pushMessagesOld.size() > 0) {
                for (PullPushData old : pushMessagesOld) {
                    for (PullPushData message : dbInserts) {
                        // A message with the same id as a stored one is dropped from the inserts.
                        // A message with only the same activeId marks the stored one with state 4,
                        // and that stored one is saved again below.
                        if (message.getMsgId() == old.getMsgId()) {
                            dbInserts.remove(message);
                            break;
                        } else if (message.getActiveId().equals(old.getActiveId())) {//aid 相同
                            dao.deletePullPushMessage(4, old.getMsgId());//当aid相同的消息出现时，本地的数据设置为过期，并且获取出来放入新的数据集合。
                            localExpiredDatas.add(old);
                            break;
                        }
                    }
                }
            }
        }
        List<PullPushData> pushMessagesOld = dao.getPullPushMessages("11111111111", false, 200);
        if (pushMessagesOld.size() > 0) {
            for (PullPushData old : pushMessagesOld) {
                for (PullPushData message : dbInserts) {
                    if (message.getMsgId() == old.getMsgId()) {
                        dbInserts.remove(message);
                        break;
                    } else if (message.getActiveId().equals(old.getActiveId())) {//aid 相同
                        dao.deletePullPushMessage(4, old.getMsgId());//当aid相同的消息出现时，本地的数据设置为过期，并且获取出来放入新的数据集合。
                        localExpiredDatas.add(old);
                        break;
                    }
                }
            }
        }
        //待插入到数据库
        int unreadCount = PreferenceUtils.getInt(ApplicationEx.instance, "message_center", "unread_" + mobile, 0);
        // The unread count grows by one for each message whose save does not return -1, so
        // rejected saves are not counted.
        if (dbInserts.size() > 0) {
            for (PullPushData insert : dbInserts) {
                insert.setMobile(mobile);
                insert.setTimestamp(System.currentTimeMillis());
                insert.setReaded("0");
                // A null or empty isAOE becomes "0" before saving, so every successfully saved
                // insert is passed to sendAoeNotification.
                if (insert.getIsAOE() != null) {
                    if ("".equals(insert.getIsAOE())) {
                        insert.setIsAOE("0");
                    }
                } else {
                    insert.setIsAOE("0");
                }
                if (dao.savePullPushMessage(mobile, insert, false) != -1) {
                    unreadCount++;
                    if (insert.getIsAOE() != null && "0".equals(insert.getIsAOE())) {
                        LogUtil.debugWithTag("AOECallback", "new main  add  msg  push:   aoe  :" + insert.getIsAOE());
                        sendAoeNotification(insert);
                    }
                }
            }
        }
        PreferenceUtils.putInt(ApplicationEx.instance, "message_center", "unread_" + mobile, unreadCount);
        // The stored count covers only this mobile. The in-memory total also adds the count stored
        // under the fixed key.
        AppDataHolder.unreadCount = unreadCount;
        try {
            if (!"11111111111".equals(mobile)) {
                AppDataHolder.unreadCount += PreferenceUtils.getInt(ApplicationEx.instance, "message_center", "unread_11111111111", 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Updates and expired entries are saved with the update flag set, and they never change
        // the unread count.
        if (updateDatas.size() > 0) {
            for (PullPushData update : updateDatas) {
                update.setMobile(mobile);
                update.setTimestamp(System.currentTimeMillis());
                update.setReaded("0");
                if (update.getIsAOE() != null) {
                    if ("".equals(update.getIsAOE())) {
                        update.setIsAOE("0");
                    }
                } else {
                    update.setIsAOE("0");
                }
                dao.savePullPushMessage(mobile, update, true);
            }
        }
        if (localExpiredDatas.size() > 0) {
            for (PullPushData del : localExpiredDatas) {
                del.setMobile(mobile);
                del.setTimestamp(System.currentTimeMillis());
                del.setReaded("0");
                dao.savePullPushMessage(mobile, del, true);
            }
        }
        dao.close();
    }

    /**
     * Sends a message as a notification only when showType is set and isAOE is "0".
     */
    private static void sendAoeNotification(PullPushData data) {
        if (data.getShowType() != null) {
            LogUtil.debugWithTag("AOECallback", "new main  push:   aoe  :" + data.getIsAOE());
            if (data.getIsAOE() != null && "0".equals(data.getIsAOE())) {
                //拼装成字符串
                String dataStr = ((JSON) JSON.toJSON(data)).toString();
                //控制其他字符串的长度
                dataStr = dataStr.replace("msgId", "mi");
                // Each replace acts on every match in the whole JSON text, in values as well as
                // keys.
                dataStr = dataStr.replace("msgType", "mt");
                dataStr = dataStr.replace("showType", "st");
                dataStr = dataStr.replace("pubMsg", "pm");
                dataStr = dataStr.replace("module", "md");
                dataStr = dataStr.replace("timeBegin", "tb");
                dataStr = dataStr.replace("timeEnd", "te");
                dataStr = dataStr.replace("title", "tt");
                dataStr = dataStr.replace("desc", "dc");
                dataStr = dataStr.replace("img", "ig");
                dataStr = dataStr.replace("btnText", "bt");
                dataStr = dataStr.replace("btnText2", "bt2");
                dataStr = dataStr.replace("target", "jt");
                dataStr = dataStr.replace("activeId", "ai");
                dataStr = dataStr.replace("url", "ul");
                dataStr = dataStr.replace("param", "jp");
                dataStr = dataStr.replace("needLogin", "nl");
                //字符串拼接出来
                LogUtil.debugWithTag("客户端", "推送消息信息1：" + dataStr);
                // Uses the platform default charset, so the receiver must decode with the same
                // one.
                byte[] sessionBytes = dataStr.getBytes();
                LogUtil.debugWithTag("客户端", "推送消息信息2：" + sessionBytes);
                try {
                    // A failure here is only logged, so one bad notification does not stop the
                    // sync loop.
                    AoePushCallback aoePushCallback = new AoePushCallback(ApplicationEx.instance);
                    aoePushCallback.onNotifyData(0, sessionBytes);
                } catch (Exception ex) {
                    LogUtil.debugWithTag("客户端", "推送消息信息失败：");
                }


            }
        }
    }

    /**
     * Clears the cached fragment instances, the page index and the user fields. It does not touch
     * needRestart, sessionToken, recentList or unreadCount.
     */
    public static void resetState() {
        try {
            NewHomeFragment.instance = null;
            ServerFragment.instance = null;
            FindFragment.instance = null;
            MeFragment.instance = null;
            NewMainActivity.pageIndex = 0;
            userKey = "";
            userName = "";
            safeNumInfo = null;
            pendingCount = 0;
            firstLaunch = true;
            showGuide = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only needRestart. While it stays set, every activity finishes on resume.
     */
    public static void clearRestartFlag() {
        try {
            needRestart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
