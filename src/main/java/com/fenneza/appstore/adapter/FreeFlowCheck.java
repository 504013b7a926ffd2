package com.fenneza.appstore.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.request.FreeFlowParams;
import com.fenneza.appstore.util.DialogUtils;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.entry.DownloadInfo;

/**
 * The free-traffic check before a download on a mobile network, shared by the lists: the task
 * asks /sdk/freeflow and posts what 1 (free) or 0 to the handler; on 0 the waiting dialog turns
 * into a confirm dialog whose left button continues the download.
 */
final class FreeFlowCheck {

    private FreeFlowCheck() {
    }

    static void run(Handler handler, ViewHolder holder) {
        boolean free = false;
        DownloadInfo info = (DownloadInfo) holder.data;
        try {
            free = info != null && FreeFlowRequest.checkFreeFlow(new FreeFlowParams(info.mAppID, info.mPackageName, info.mVersionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.sendEmptyMessage(free ? 1 : 0);
        }
    }

    /** Returns true when the download may start at once. */
    static boolean onResult(int what, Dialog dialog, View.OnClickListener listener, ViewHolder holder) {
        if (what == 1) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.DialogParams params = new DialogUtils.DialogParams(dialog.getContext(), "下载提示",
                    "当前为非wifi网络，继续下载将消耗手机流量", "继续下载", "取消");
            params.setListeners(listener, listener);
            DialogUtils.fillConfirmDialog(dialog, params, holder);
        }
        return false;
    }
}
