package com.fenneza.appstore.listener;

import com.mellario.entry.DownloadInfo;

/** Screens showing promoted apps, told when PromotionManager has new data. */
public interface DataChangeListener {
    void onDataChanged();

    default void updateItemAt(int position, DownloadInfo info) {
    }
}
