package com.fenneza.appstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mellario.MP_Application;
import com.mellario.cache.BitmapCache;
import com.mellario.callback.NetworkClient;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** Loads the icons of a batch of update-list apps into the image cache ahead of display. */
class BackgroundTask implements Runnable {

    private final List<DownloadInfo> apps;

    BackgroundTask(List<DownloadInfo> apps) {
        this.apps = new ArrayList<DownloadInfo>(apps);
    }

    @Override
    public void run() {
        BitmapCache cache = BitmapCache.getInstance(MP_Application.context);
        for (DownloadInfo info : apps) {
            String key = info.getImageKey();
            if (key == null || !info.computeImageUrl() || cache.get(key) != null) {
                continue;
            }
            try {
                byte[] data = NetworkClient.downloadBytes(info.getImageUrl());
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
