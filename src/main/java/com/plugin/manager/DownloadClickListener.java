/*
 * Handles a tap on a row's download button in the downloadable group. The checks run in order:
 * package already in PluginRegistry.installingPackages (toast), APK already on disk while idle
 * (silent return), item already downloading (toast), then an empty URL or no network (toast). On
 * Wi-Fi it downloads at once. On other networks it first shows a confirmation dialog whose buttons
 * are wired to DownloadCancelListener and DownloadConfirmListener.
 */
package com.plugin.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.CancelableDialog;
import com.example.businesshall.R;
import com.plugin.net.NetworkUtil;
import com.plugin.registry.PluginRegistry;

class DownloadClickListener implements View.OnClickListener {
    /**
     * position indexes adapter.downloadableItems. These fields are package-visible so that
     * DownloadConfirmListener can reuse them through its parent reference.
     */
    final PluginListAdapter adapter;
    final int position;
    final PluginListAdapter.ViewHolder holder;

    DownloadClickListener(PluginListAdapter adapter, int position, PluginListAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (PluginRegistry.installingPackages.contains(adapter.downloadableItems.get(position)
                .getPackagename())) {
            ToastUtil.showToast("正在下载中，请稍后");
            return;
        }
        // An existing APK that is not currently being downloaded means the file is already
        // fetched, so the tap does nothing and shows no toast.
        if (!TextUtils.isEmpty(adapter.getApkPath(adapter.downloadableItems.get(position))) && !adapter.downloadableItems.get(position).downloading) {
            return;
        }
        if (adapter.downloadableItems.get(position).downloading) {
            ToastUtil.showToast("正在下载中，请稍后");
            return;
        }
        final String url = adapter.downloadableItems.get(position).getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                if (NetworkUtil.isWifi(adapter.context)) {
                    // flag true makes startDownload read downloadableItems, and changeFlag is
                    // false on this path.
                    adapter.startDownload(url, position, holder, true, false);
                } else {
                    final CancelableDialog cancelableDialog = new CancelableDialog(adapter.context,
                            R.layout.plugin_download_confirm);
                    cancelableDialog.show();
                    TextView desce = (TextView) cancelableDialog
                            .findViewById(R.id.plugin_download_confirm_tv);
                    // The first placeholder takes the item name and the second its file size,
                    // which becomes an empty string when the size is null.
                    desce.setText(String.format(
                            "下载%s将消耗您%s手机流量",
                            adapter.downloadableItems.get(position).getName(),
                            adapter.downloadableItems.get(position).getFilesize() == null ? ""
                                    : adapter.downloadableItems.get(position).getFilesize()
                    )
                    );
                    cancelableDialog.findViewById(R.id.plugin_download_confirm_btn_left)
                            .setOnClickListener(new DownloadCancelListener(this, cancelableDialog));
                    cancelableDialog.findViewById(R.id.plugin_download_confirm_btn_right)
                            .setOnClickListener(new DownloadConfirmListener(this, cancelableDialog, url));
                }
            } else {
                ToastUtil.showToast("当前网络不可用");
            }
        } else {
            ToastUtil.showToast("下载文件路径为空");
        }
    }

}
