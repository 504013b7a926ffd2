/*
 * Runs off the UI thread to bring PluginManageActivity's two lists in line with the device. First,
 * any plugin whose package is among the installed packages moves from uninstalledList to
 * installedList and gets its installed version. Next, a plugin whose downloaded apk is at least as
 * new as the listed version also moves. Older downloaded apks are deleted instead. Both lists
 * belong to the activity and are changed here directly. Message 1 always goes to manageHandler at
 * the end, even after an exception, so the UI thread can close the loading dialog and redraw.
 */
package com.plugin;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.plugin.bean.Plun;
import com.evledex.b.PluginFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 扫描本地已安装和已下载的插件包，并更新插件列表
 */
class ApkScanThread extends Thread {
    /**
     * Activity whose lists, adapter and handler the scan reads and changes.
     */
    final PluginManageActivity activity;

    ApkScanThread(PluginManageActivity pluginManageActivity, String name) {
        super(name);
        this.activity = pluginManageActivity;
    }

    @Override
    public void run() {
        try {
            List<PackageInfo> packList = PluginFileUtil.getInstalledPackages();
            if (packList != null) {
                for (PackageInfo pinfo : packList) {
                    // The break right after remove(i) means the shifted indices are never visited
                    // again; if several items share a package, only the first one moves.
                    for (int i = 0; i < this.activity.uninstalledList.size(); i++) {
                        if (this.activity.uninstalledList.get(i).getPackagename().equals(pinfo.packageName)) {
                            this.activity.uninstalledList.get(i).setInstalled(true);
                            this.activity.uninstalledList.get(i).setInstalledVersion(pinfo.versionName);
                            this.activity.installedList.add(this.activity.uninstalledList.get(i));
                            this.activity.uninstalledList.remove(i);
                            break;
                        }
                    }
                }
            }

            // 已下载的安装包版本不低于最新版本的插件，移入已安装列表；否则删除旧安装包
            List<Plun.PlunItem> tobeRemoveList = new ArrayList<>();
            // Items are collected here rather than removed in the loop, so index j stays valid;
            // they are moved in bulk after the loop.
            int j = 0;
            while (j < this.activity.uninstalledList.size()) {
                // An empty or null apk path means nothing was downloaded, so the item stays
                // uninstalled.
                if (!TextUtils.isEmpty(this.activity.adapter.getApkPath(this.activity.uninstalledList.get(j)))) {
                    String version = PluginFileUtil.getApkVersionName(this.activity.adapter.getApkPath(this.activity.uninstalledList.get(j)));
                    // A positive result means the listed version is newer than the downloaded apk.
                    // For example, listed "1.10" against apk "1.9" compares 10 > 9, so the stale
                    // file is deleted.
                    if (compareVersion(this.activity.uninstalledList.get(j).getVersion(), version) > 0) {
                        new File(this.activity.adapter.getApkPath(this.activity.uninstalledList.get(j))).delete();
                    } else {
                        tobeRemoveList.add(this.activity.uninstalledList.get(j));
                    }
                }
                j++;
            }
            this.activity.uninstalledList.removeAll(tobeRemoveList);
            this.activity.installedList.addAll(tobeRemoveList);
            this.activity.manageHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            // The same message is sent on failure, so the loading dialog still closes.
            this.activity.manageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Compares dot-separated versions one segment at a time, treating a missing segment as "0".
     * Segments are compared as Long when both parse, otherwise as strings, and the first
     * difference decides. For example, "2.1" vs "2.1.0" gives 0, "2.10" vs "2.9" is positive, and
     * "2.a" vs "2.b" uses string order.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
