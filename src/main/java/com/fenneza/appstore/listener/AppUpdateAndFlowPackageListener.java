package com.fenneza.appstore.listener;

/** Host screens told that the update list (1) or the flow-package list (2) changed. */
public interface AppUpdateAndFlowPackageListener {
    void onChanged(int type);
}
