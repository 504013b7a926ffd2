/*
 * Updates PluginDoingActivity's views for each stage of a plugin download and install, on the
 * Looper of the thread that built it. Code 3 shows progress, and code 1 means the download is done
 * and starts PluginInstallTask with the message bundle. Codes 4, 6 and 5 show the unsupported,
 * download-failed and file-missing states. Codes 6 and 5 both attach a retry listener that
 * downloads again from the bundle. Code 2 deletes the downloaded apk, launches the plugin and
 * finishes the screen.
 */
package com.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.businesshall.R;
import com.plugin.registry.PluginRegistry;

import java.io.File;

/**
 * @Description: 插件下载,安装UI交互Handler
 */
class PluginDoingHandler extends Handler {
    /**
     * The handler writes to the activity's view fields directly.
     */
    final PluginDoingActivity activity;

    PluginDoingHandler(PluginDoingActivity pluginDoingActivity) {
        this.activity = pluginDoingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 1 and 3 come from DownloadProgressListener, code 6 from DownloadCallback; any
        // unknown code is ignored.
        switch (msg.what) {
            case 3:// 下载中
                this.activity.tipText.setText("插件正在下载中请稍后...");
                this.activity.progressText.setVisibility(View.VISIBLE);
                TextView textView = this.activity.progressText;
                StringBuilder stringBuilder = new StringBuilder();
                // For example, progress 42 is shown as "42%".
                stringBuilder.append(msg.getData().getInt("progress", 0));
                stringBuilder.append("%");
                textView.setText(stringBuilder.toString());
                this.activity.retryText.setVisibility(View.GONE);
                this.activity.pluginImage.setImageResource(R.drawable.plugin_download_an);
                return;
            case 1:// 下载完成，开始安装
                this.activity.progressText.setText("100%");
                this.activity.pluginImage.setVisibility(View.VISIBLE);
                this.activity.pluginImage.setImageResource(R.drawable.plugin_installing);
                this.activity.progressText.setVisibility(View.GONE);
                this.activity.tipText.setText("插件正在安装中,请稍后...");
                // PluginInstallTask is an inner class of the activity, so it is built with the
                // activity as its outer instance. The completion bundle (filePath, packageName,
                // name, version, upDrage and others) is its only argument.
                this.activity.new PluginInstallTask().execute(new Bundle[]{msg.getData()});
                return;
            case 4:// 当前版本不支持此插件
                this.activity.progressText.setVisibility(View.GONE);
                this.activity.retryText.setVisibility(View.GONE);
                this.activity.pluginImage.setImageResource(R.drawable.plugin_notsupport);
                this.activity.tipText.setText("安装失败!\n当前版本的应用不支持此插件!");
                return;
            case 6:// 下载失败
                this.activity.findViewById(R.id.plugin_progress).setVisibility(View.GONE);
                this.activity.pluginImage.setImageResource(R.drawable.plugin_notexist);
                this.activity.retryText.setVisibility(View.VISIBLE);
                Bundle data = msg.getData();
                // The failed package is dropped from PluginRegistry.installingPackages because
                // this attempt has ended.
                PluginRegistry.installingPackages.remove(data.getString("packageName"));
                // The retry reuses the failure bundle, so it downloads the same url, name, version
                // and fileSize.
                this.activity.retryText.setOnClickListener(new RetryDownloadClickListener(this,data));
                this.activity.tipText.setText("下载失败!请重新下载!");
                return;
            case 5:// 插件文件丢失
                this.activity.progressText.setVisibility(View.GONE);
                this.activity.pluginImage.setImageResource(R.drawable.plugin_notexist);
                this.activity.retryText.setVisibility(View.VISIBLE);
                Bundle bundle = msg.getData();
                // The retry for a missing file downloads again rather than reinstalling, using the
                // bundle's name, version, packageName, url and fileSize.
                this.activity.retryText.setOnClickListener(new RetryInstallClickListener(this,bundle));
                this.activity.tipText.setText("安装失败!\n插件文件丢失，请重新下载安装!");
                return;
            case 2:// 安装完成，删除安装包并打开插件
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(Environment.getExternalStorageDirectory().toString());
                stringBuilder2.append("/");
                stringBuilder2.append("BS1");
                stringBuilder2.append("/");
                // A null name gives the path "<storage>/BS1/.apk".
                stringBuilder2.append(msg.getData().getString("name") == null ? "" : msg.getData().getString("name"));
                stringBuilder2.append(".apk");
                String stringBuilder3 = stringBuilder2.toString();
                if (new File(stringBuilder3).exists()) {
                    new File(stringBuilder3).delete();
                }
                // getLaunchIntentForPackage returns null when the package has no launch activity;
                // then nothing starts, but the screen still finishes.
                Intent launchIntentForPackage = this.activity.context.getPackageManager().getLaunchIntentForPackage(msg.getData().getString("packageName"));
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.context.startActivity(launchIntentForPackage);
                }
                this.activity.finish();
                return;
            default:
        }
    }
}
