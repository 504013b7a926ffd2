package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.DownloadViewHolder;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.DialogUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/** App rows (icon, name, size, downloads, text, state button) over a list of DownloadInfo. */
public abstract class DataListAdapter extends BaseListAdapter {

    protected Dialog networkDialog;
    protected Dialog wifiDialog;

    public DataListAdapter(Activity activity, List<DownloadInfo> items) {
        super(activity, items);
    }

    @Override
    protected int getPlaceholderResId() {
        return AppConfig.getIconDefaultRes();
    }

    @Override
    protected View getItemView(ViewHolder holder) {
        return ((DownloadViewHolder) holder).icon;
    }

    @Override
    protected ViewHolder createHolder() {
        return new DownloadViewHolder();
    }

    @Override
    public View createView(int position, ViewGroup parent, ViewHolder holder) {
        View view = inflater.inflate(R.layout.fenneza_list_item_app, null);
        DownloadViewHolder h = (DownloadViewHolder) holder;
        h.icon = (ImageView) view.findViewById(R.id.list_item_icon_iv);
        h.titleText = (TextView) view.findViewById(R.id.list_item_title_tv);
        h.contentText = (TextView) view.findViewById(R.id.list_item_content_tv);
        h.downloadCountText = (TextView) view.findViewById(R.id.list_item_download_count_tv);
        h.sizeText = (TextView) view.findViewById(R.id.list_item_size_tv);
        h.downloadButton = (TextRectProgress) view.findViewById(R.id.list_item_download_btn);
        h.downloadButton.setOnClickListener(this);
        h.downloadButton.setTag(h);
        View info = view.findViewById(R.id.rl_app_item_info);
        if (info != null) {
            info.setOnClickListener(this);
            info.setTag(h);
        }
        return view;
    }

    @Override
    protected void bindView(ViewHolder holder) {
        DownloadViewHolder h = (DownloadViewHolder) holder;
        DownloadInfo info = (DownloadInfo) h.data;
        TextHighlighter.setBraceText(h.titleText, info.mAppName);
        h.sizeText.setText(CommonUtils.formatFileSize(info.mFileSize, "0.00"));
        h.downloadCountText.setText(CommonUtils.formatDownloadCount(info.mDownloadTimes));
        h.contentText.setText(info.mNewEdFeature == null ? "" : info.mNewEdFeature);
        updateViews(holder, info);
        super.bindView(holder);
    }

    @Override
    protected void updateViews(ViewHolder holder, DownloadInfo info) {
        TextRectProgress button = ((DownloadViewHolder) holder).downloadButton;
        int text;
        int progress = 0;
        switch (info.getState()) {
            case DownloadInfo.STATUS_WAIT:
                text = R.string.fenneza_download_wait;
                break;
            case DownloadInfo.STATUS_RESUME:
                text = R.string.fenneza_pause;
                progress = info.getPercentProgress();
                break;
            case DownloadInfo.STATUS_PAUSE:
                text = R.string.fenneza_resume;
                progress = info.getPercentProgress();
                break;
            case DownloadInfo.STATUS_FAILURE:
                text = R.string.fenneza_retry;
                break;
            case DownloadInfo.STATUS_FINISHED:
                text = R.string.fenneza_install;
                break;
            case DownloadInfo.STATUS_UPDATE:
                text = R.string.fenneza_update;
                break;
            case DownloadInfo.STATUS_INSTALLED:
                text = R.string.fenneza_open;
                break;
            default:
                text = R.string.fenneza_download;
                break;
        }
        button.setText(text);
        button.setProgress(progress);
    }

    protected void showNetworkDialog() {
        if (networkDialog == null) {
            DialogUtils.DialogParams params = new DialogUtils.DialogParams(context, "网络连接提示",
                    "未能正常联网，请设置网络", "设置", "取消");
            params.setListeners(this, this);
            networkDialog = DialogUtils.createConfirmDialog(params);
        }
        networkDialog.show();
    }

    /** On a mobile network: asks /sdk/freeflow first, then starts or asks the user to confirm. */
    protected void showNonWifiHint(final ViewHolder holder) {
        wifiDialog = DialogUtils.createInfoDialog(new DialogUtils.DialogParams(context, "下载提示",
                "当前为非wifi网络，免流量下载请求中，请稍候...", null, null), holder);
        wifiDialog.show();
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (FreeFlowCheck.onResult(msg.what, wifiDialog, DataListAdapter.this, holder)) {
                    startDownload(holder);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                FreeFlowCheck.run(handler, holder);
            }
        }).start();
    }
}
