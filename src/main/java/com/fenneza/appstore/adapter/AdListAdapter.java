package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.ItemViewHolder;
import com.fenneza.appstore.api.response.GroupItem;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.download.AppState;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/**
 * A section list (category, topic, home tab): group rows show their title, app rows the app with
 * its state button; rows follow the download queue.
 */
public class AdListAdapter extends AppItemAdapter implements AppState.DownloadListener2 {

    /** Frame or source id of the list, recorded with its downloads. */
    protected int frameId;

    @SuppressWarnings("unchecked")
    public AdListAdapter(Activity context, List<? extends Condition> items, int frameId, String entry) {
        super(context, (List<Condition>) items);
        this.frameId = frameId;
        this.entry = entry;
        AppState.addListener(this);
    }

    @Override
    protected int getPlaceholderResId() {
        return AppConfig.getIconDefaultRes();
    }

    @Override
    protected View getItemView(ViewHolder holder) {
        return ((ItemViewHolder) holder).icon;
    }

    @Override
    protected ViewHolder createHolder() {
        return new ItemViewHolder();
    }

    @Override
    public View createView(int position, ViewGroup parent, ViewHolder holder) {
        Object item = getItem(position);
        ItemViewHolder h = (ItemViewHolder) holder;
        if (item == downloadInfo) {
            View footer = inflater.inflate(R.layout.fenneza_sdk_footview, null);
            footer.setOnClickListener(this);
            return footer;
        }
        if (!(item instanceof DownloadInfo)) {
            View view = inflater.inflate(R.layout.fenneza_list_item_group, null);
            h.titleText = (TextView) view.findViewById(R.id.list_item_title_tv);
            h.icon = (ImageView) view.findViewById(R.id.list_item_icon_iv);
            return view;
        }
        View view = inflater.inflate(R.layout.fenneza_list_item_app, null);
        h.icon = (ImageView) view.findViewById(R.id.list_item_icon_iv);
        h.titleText = (TextView) view.findViewById(R.id.list_item_title_tv);
        h.contentText = (TextView) view.findViewById(R.id.list_item_content_tv);
        h.downloadCountText = (TextView) view.findViewById(R.id.list_item_download_count_tv);
        h.sizeText = (TextView) view.findViewById(R.id.list_item_size_tv);
        h.downloadButton = (TextRectProgress) view.findViewById(R.id.list_item_download_btn);
        h.downloadButton.setOnClickListener(this);
        h.downloadButton.setTag(h);
        return view;
    }

    @Override
    protected void bindView(ViewHolder holder) {
        ItemViewHolder h = (ItemViewHolder) holder;
        Object item = h.data;
        if (item == downloadInfo || h.titleText == null) {
            return;
        }
        if (item instanceof GroupItem) {
            h.titleText.setText(((GroupItem) item).title);
        } else if (item instanceof DownloadInfo) {
            DownloadInfo info = (DownloadInfo) item;
            TextHighlighter.setBraceText(h.titleText, info.mAppName);
            h.sizeText.setText(CommonUtils.formatFileSize(info.mFileSize, "0.00"));
            h.downloadCountText.setText(CommonUtils.formatDownloadCount(info.mDownloadTimes));
            h.contentText.setText(info.mNewEdFeature == null ? "" : info.mNewEdFeature);
            updateButton(h, info);
        }
        if (h.icon != null) {
            super.bindView(holder);
        }
    }

    private void updateButton(ItemViewHolder h, DownloadInfo info) {
        int text;
        switch (info.getState()) {
            case DownloadInfo.STATUS_WAIT:
            case DownloadInfo.STATUS_RESUME:
                text = R.string.fenneza_downloading;
                break;
            case DownloadInfo.STATUS_PAUSE:
                text = R.string.fenneza_resume;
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
        h.downloadButton.setText(text);
        h.downloadButton.setProgress(info.getState() == DownloadInfo.STATUS_RESUME ? info.getPercentProgress() : 0);
    }

    @Override
    public void onDownloadMessage(Message msg) {
        notifyDataSetChanged();
    }

    @Override
    public void release() {
        AppState.removeListener(this);
        super.release();
    }
}
