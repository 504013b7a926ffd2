/*
 * Receives the parsed plugin query result for PluginManageActivity. On success, the server list
 * becomes uninstalledList; if it has items, dismissDialog starts the local scan, which later
 * closes the loading dialog. An empty list or a failed request shows a toast and closes the dialog
 * at once.
 */
package com.plugin;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.ToastUtil;
import com.plugin.bean.Plun;

/**
 * @Description: 查询插件列表回调函数
 */
class PlunListCallback extends NetworkActivity.RequestCallback<Plun> {
    final PluginManageActivity activity;

    PlunListCallback(PluginManageActivity pluginManageActivity) {
        // RequestCallback is an inner class of NetworkActivity, so it must be built on an outer
        // instance; the activity is that instance.
        pluginManageActivity.super();
        this.activity = pluginManageActivity;

    }

    @Override
    public void onResult(Plun plun, boolean z) throws Exception {
        if (z) {
            // This replaces the list made in initListener and may be null when the response has
            // none.
            this.activity.uninstalledList = plun.getList();
            if (this.activity.uninstalledList != null && this.activity.uninstalledList.size() > 0) {
                this.activity.dismissDialog();
            } else {
                ToastUtil.showToast("插件列表为空");
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
            }
        } else {
            // On failure, the message text carried in the parsed Plun is shown to the user.
            ToastUtil.showToast(plun.getMsg());
            if (this.activity.loadingDialog != null) {

                this.activity.loadingDialog.dismiss();
                this.activity.loadingDialog = null;
            }
        }
    }

}
