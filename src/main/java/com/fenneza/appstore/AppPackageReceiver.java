package com.fenneza.appstore;

import android.content.Context;
import android.content.Intent;

import com.mellario.receiver.PackageReciver;

/**
 * The store's install/remove receiver (registered in code by FennezaApplication). Besides the
 * framework's handling, a change of an app in the update list updates that list.
 */
class AppPackageReceiver extends PackageReciver {

    private final FennezaApplication application;

    AppPackageReceiver(FennezaApplication application) {
        this.application = application;
    }

    @Override
    protected void onAction(Context context, String action, Intent intent) {
        if (FennezaApplication.pendingUpdateList != null && intent.getDataString() != null) {
            String packageName = intent.getDataString().substring(8);
            boolean changed = false;
            synchronized (FennezaApplication.queueLock) {
                for (int i = FennezaApplication.pendingUpdateList.size() - 1; i >= 0; i--) {
                    if (packageName.equals(FennezaApplication.pendingUpdateList.get(i).mPackageName)
                            && Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        FennezaApplication.pendingUpdateList.remove(i);
                        changed = true;
                    }
                }
                if (changed && FennezaApplication.appUpdateList != null) {
                    for (int i = FennezaApplication.appUpdateList.size() - 1; i >= 0; i--) {
                        if (packageName.equals(FennezaApplication.appUpdateList.get(i).mPackageName)) {
                            FennezaApplication.appUpdateList.remove(i);
                        }
                    }
                }
            }
            if (changed) {
                FennezaApplication.notifyListUpdate();
            }
        }
    }
}
