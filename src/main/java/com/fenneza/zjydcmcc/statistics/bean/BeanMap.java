package com.fenneza.zjydcmcc.statistics.bean;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;

import java.util.LinkedHashMap;

/** Startup records grouped by key: the first record of a key fills the entry, each adds one item. */
public class BeanMap extends LinkedHashMap<String, LogEntry> {

    private static final long serialVersionUID = 1L;

    public void put(String key, StartBean bean) {
        LogEntry entry = get(key);
        if (entry == null) {
            entry = new LogEntry();
            entry.info.packageName = bean.packageName;
            entry.info.channelId = bean.channelId;
            entry.info.storeId = bean.storeId;
            entry.info.appId = bean.appId > 0 ? String.valueOf(bean.appId) : null;
            entry.info.apkSource = bean.appSource;
            entry.info.reportType = bean.appType;
            entry.info.mac = DeviceInfo2.getMacAddress();
            entry.info.deviceToken = DeviceInfo2.getDeviceToken();
            put(key, entry);
        }
        long start = bean.startTime == null ? System.currentTimeMillis() : bean.startTime;
        entry.items.add(new StartupItem(start, System.currentTimeMillis(), bean.netType));
    }
}
