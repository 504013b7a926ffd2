package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;

/**
 * updateState has an empty body, so every branch of this receiver currently only logs.
 */
public class NettaiObserver extends BroadcastReceiver {

    private String tag = "Mylistener";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            int wifistate = intent.getIntExtra("wifi_state", 0);
            handleWifiState(context, wifistate);
        } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            updateState(context);
            LogUtil.verboseWithTag(tag, "解锁了");
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            updateState(context);
            LogUtil.verboseWithTag(tag,"开机启动完成了啊");
        } else if (Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(intent.getAction())) {
            updateState(context);
            LogUtil.verboseWithTag(tag, "ServiceReceiver.ACTION_POWER_CONNECTED");
        } else if (Intent.ACTION_POWER_DISCONNECTED.equalsIgnoreCase(intent.getAction())) {
            updateState(context);
            LogUtil.verboseWithTag(tag, "ServiceReceiver.ACTION_POWER_DISCONNECTED");
        } else if (Intent.ACTION_REBOOT.equalsIgnoreCase(intent.getAction())) {
            updateState(context);
            LogUtil.verboseWithTag(tag, "ServiceReceiver.ACTION_REBOOT");
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // For package broadcasts the data string has the form "package:<name>".
            String packageName = intent.getDataString();
            LogUtil.verboseWithTag(tag,"安装了:" + packageName + "包名的程序");
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = intent.getDataString();
            LogUtil.verboseWithTag(tag,"卸载了:" + packageName + "包名的程序");
        } else {
            LogUtil.verboseWithTag(tag, "ServiceReceiver.action=" + intent.getAction());
        }
    }

    /**
     * Only network type 2 or 1 leads to updateState. Other types and the objWifiState value change
     * nothing.
     */
    private void handleWifiState(Context context, int objWifiState) {
        if (context != null) {
            try {
                int objState = NetworkUtils.getNetworkType(context);
                // 2：移动网络，1：wifi
                if (2 == objState) {
                    updateState(context);
                } else if (objState == 1) {
                    updateState(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateState(Context context) {
    }
}
