/*
 * Retry-button handler that PluginDoingHandler attaches when the plugin file is missing (message
 * 5). Like RetryDownloadClickListener, it shows the progress text again and downloads again from
 * the bundle rather than reinstalling.
 */
package com.plugin;

import android.os.Bundle;
import android.view.View;

/**
 * @Description: 插件文件丢失时重新下载插件
 */
class RetryInstallClickListener implements View.OnClickListener {
    final PluginDoingHandler handler;
    final Bundle bundle;

    RetryInstallClickListener(PluginDoingHandler pluginDoingHandler, Bundle bundle) {
        this.handler = pluginDoingHandler;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.progressText.setVisibility(View.VISIBLE);
        // Bundle.getString returns null for a missing key, so the message 5 data must carry name,
        // version, packageName, url and fileSize.
        this.handler.activity.downloadPlugin(this.bundle.getString("name"), this.bundle.getString("version"), this.bundle.getString("packageName"), this.bundle.getString("url"), this.bundle.getString("fileSize"));
    }
}
