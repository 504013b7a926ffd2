/*
 * Carries out the confirmed removal of a plugin row on the main thread. For an installed item it
 * needs the plugin service connected, removes the package, and then deletes the cached APK. State
 * 2 reaches the ItemActionListener when that APK is deleted or when none existed. For an item not
 * marked installed it only deletes the APK and reports state 2 if the delete succeeds.
 */
package com.plugin.manager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evledex.b.PluginFileUtil;

import java.io.File;

class UninstallConfirmListener implements DialogInterface.OnClickListener {
    private final UninstallClickListener parent;

    UninstallConfirmListener(UninstallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.item.isInstalled()) {
            try {
                if (!PluginFileUtil.isConnected()) {
                    Toast.makeText(parent.adapter.context, "服务未连接",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                PluginFileUtil.removePlugin(parent.item.getPackagename());
            } catch (Exception e) {
                e.printStackTrace();
                // When the removal throws, the APK and the listener are left untouched.
                return;
            }
            {
                if (parent.adapter.getApkPath(parent.item) != null && parent.adapter.getApkPath(parent.item).length() > 0) {
                    File file = new File(parent.adapter.getApkPath(parent.item));
                    // If the file exists but cannot be deleted, no state change is reported.
                    if (file.delete()) {
                        parent.adapter.listener.onItemStateChanged(parent.item, 2);
                    }
                } else {
                    parent.adapter.listener.onItemStateChanged(parent.item, 2);
                }
            }

        } else {
            if (parent.adapter.getApkPath(parent.item) != null && parent.adapter.getApkPath(parent.item).length() > 0) {
                File file = new File(parent.adapter.getApkPath(parent.item));
                if (file.delete()) {
                    parent.adapter.listener.onItemStateChanged(parent.item, 2);
                }
            }
        }


    }

}
