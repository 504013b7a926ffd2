package com.fenneza.appstore.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.PreviewActivity;
import com.fenneza.appstore.api.AppDetailRequest;
import com.fenneza.appstore.api.model.ApiModel;
import com.fenneza.appstore.api.request.AppDetailParams;
import com.fenneza.appstore.api.response.AppDetail;
import com.fenneza.appstore.api.response.AppItem;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.widget.AsyncImageView;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.download.AppState;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

/**
 * Detail page of an app (/sdk/appDetail): icon, name, version, size, downloads, description,
 * screenshots (tap opens PreviewActivity) and the download button, which follows the queue.
 */
public class AppDetailFragment extends StateFragment implements AppState.DownloadListener2 {

    protected DownloadInfo info;
    protected AppDetail detail;
    protected byte accessType;
    protected int frameId;
    protected int listId;
    protected int listPos;
    protected String searchId;
    private TextRectProgress button;

    public AppDetailFragment setup(DownloadInfo info, byte accessType, int frameId, int listId, int listPos, String searchId) {
        this.info = info;
        this.accessType = accessType;
        this.frameId = frameId;
        this.listId = listId;
        this.listPos = listPos;
        this.searchId = searchId;
        return this;
    }

    @Override
    public Object fetchResults(int id, Condition condition, Handler handler) throws Exception {
        return AppDetailRequest.getAppDetail(new AppDetailParams(info.mAppID, info.mPackageName, info.mVersionCode));
    }

    @Override
    public void onResult(int id, Object result) {
        detail = (AppDetail) result;
        if (detail == null) {
            onFinish(id);
            return;
        }
        DownloadInfo shown = AppItem.toDownloadInfo(detail);
        if (info == null || shown != info) {
            info = shown;
        }
        super.onResult(id, result);
        bind();
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.fenneza_fragment_app_detail, rootLayout, false);
        rootLayout.addView(contentView);
    }

    private void bind() {
        AsyncImageView icon = (AsyncImageView) contentView.findViewById(R.id.detail_icon_iv);
        icon.load(info);
        ((TextView) contentView.findViewById(R.id.detail_name_tv)).setText(info.mAppName);
        ((TextView) contentView.findViewById(R.id.detail_version_tv)).setText(info.mVersionName == null ? "" : info.mVersionName);
        ((TextView) contentView.findViewById(R.id.detail_size_tv)).setText(CommonUtils.formatFileSize(info.mFileSize, "0.00"));
        ((TextView) contentView.findViewById(R.id.detail_download_count_tv)).setText(CommonUtils.formatDownloadCount(info.mDownloadTimes));
        ((TextView) contentView.findViewById(R.id.detail_description_tv)).setText(detail.description == null ? "" : detail.description);
        LinearLayout shots = (LinearLayout) contentView.findViewById(R.id.detail_screenshots_ll);
        shots.removeAllViews();
        if (detail.screenshots != null) {
            for (int i = 0; i < detail.screenshots.size(); i++) {
                AsyncImageView shot = new AsyncImageView(getActivity());
                shot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                shot.setTag(i);
                shot.setOnClickListener(this);
                shots.addView(shot, new LinearLayout.LayoutParams(dp(120), dp(200)));
                shot.load(detail.screenshots.get(i));
            }
        }
        button = (TextRectProgress) contentView.findViewById(R.id.detail_download_btn);
        button.setOnClickListener(this);
        updateButton();
        AppState.addListener(this);
    }

    private int dp(int v) {
        return (int) (v * resources.getDisplayMetrics().density);
    }

    private void updateButton() {
        if (button != null && info != null) {
            button.setText(DownloadAction.label(info));
            button.setProgress(info.getState() == DownloadInfo.STATUS_RESUME ? info.getPercentProgress() : 0);
        }
    }

    @Override
    public void onDownloadMessage(Message msg) {
        if (msg.obj == info) {
            updateButton();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.detail_download_btn) {
            DownloadAction.perform(getActivity(), info, "详情");
            updateButton();
        } else if (view.getTag() instanceof Integer && detail != null && detail.screenshots != null) {
            PreviewActivity.previewList = detail.screenshots;
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("position", (Integer) view.getTag());
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroy() {
        AppState.removeListener(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return AppDetailFragment.class.getSimpleName();
    }

    @Override
    protected String getPageTitle() {
        return "应用详情";
    }
}
