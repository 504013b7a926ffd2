package com.fenneza.appstore.listener;

/** Store screens told that the list of app updates changed. */
public interface PackageListener {
    void onUpdateListChanged();
}
