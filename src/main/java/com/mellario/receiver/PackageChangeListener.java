package com.mellario.receiver;

/**
 * Package install/remove events from PackageReciver. The receiver calls onPackageAdded and the
 * three-argument onPackageRemoved; listeners written against the other names (installed, removed
 * with version, updated) get them through the defaults.
 */
public interface PackageChangeListener {

    default void onPackageAdded(String packageName, int versionCode) {
        onPackageInstalled(packageName, versionCode);
    }

    default void onPackageRemoved(String packageName, int versionCode, int status) {
        onPackageRemoved(packageName, versionCode);
    }

    default void onPackageInstalled(String packageName, int versionCode) {
    }

    default void onPackageRemoved(String packageName, int versionCode) {
    }

    default void onPackageUpdated(String packageName, int oldVersionCode, int newVersionCode) {
    }
}
