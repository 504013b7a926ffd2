/*
 * Renders rows of a download list, each with an icon, the app name, a progress bar, percentage and
 * size text, and an action button whose label follows the download state. createView inflates the
 * row and fills a DownloadingHolder. bindView sets the name and click listener. updateViews
 * redraws every state-dependent view, so it can be called again on its own whenever one item's
 * progress changes.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.DownloadingHolder;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class DownloadingAdapter extends BaseListAdapter {

	/**
	 * Background drawable for each row; createView applies it only when it is above zero, so the
	 * default -1 keeps the layout's own background.
	 */
	public int backgroundRes = -1;

	public DownloadingAdapter(Activity context, List<DownloadInfo> mItems) {
		super(context, mItems);
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	@Override
	protected void bindView(ViewHolder holder) {
		DownloadingHolder h = (DownloadingHolder) holder;
		DownloadInfo downloadInfo = (DownloadInfo) h.data;
		TextHighlighter.setBraceText(h.titleView, downloadInfo.mAppName);
		h.downloadButton.setOnClickListener(this);
		updateViews(holder, downloadInfo);
		super.bindView(holder);
	}

	@Override
	protected void updateViews(ViewHolder holder, DownloadInfo downloadInfo) {
		DownloadingHolder h = (DownloadingHolder) holder;
		int state = downloadInfo.getState();
		// States not listed in the switch keep this download label.
		int res = R.string.fenneza_download;
		// Percent is computed in doubles and then truncated: 512 of 2048 bytes gives
		// 512*100.0/2048 = 25.0, shown as 25%.
		int progress = (int) (downloadInfo.mDownProgress * 100.00 / (downloadInfo.mFileSize * 1.00));
		String progressStr = progress + "%";

		// Rows are recycled, so the progress layout is restored first; only state 4 switches to
		// the finished layout below.
		showProgressViews(h);

		switch (state) {
		case 0:
			res = R.string.fenneza_download_wait;
			break;
		case 2:
			res = R.string.fenneza_resume;
			break;
		case 3:
			res = R.string.fenneza_retry;
			break;
		case -1:
			res = R.string.fenneza_pause;
			break;
		case 1:
			res = R.string.fenneza_download;
			break;
		case 8:
			res = R.string.fenneza_deleting;
			break;
		case 4:
			res = R.string.fenneza_install;
			progress = 100;
			progressStr = progress + "%";
			// Writes full progress back into the shared DownloadInfo so the bar and size text
			// below read as complete.
			downloadInfo.mDownProgress = downloadInfo.mFileSize;
			showFinishedViews(h);
			break;
		case 6:
			res = R.string.fenneza_open;
			break;
		}

		h.downloadButton.setText(res);
		h.progressBar.setMax(downloadInfo.mFileSize);
		h.progressBar.setProgress(downloadInfo.mDownProgress);
		h.progressNumView.setText(progressStr);
		// Size text reads as downloaded/total, each side formatted with the 0.00 pattern.
		String downloadPro = CommonUtils.formatFileSize(
				downloadInfo.mDownProgress, "0.00")
				+ "/"
				+ CommonUtils.formatFileSize(downloadInfo.mFileSize, "0.00");

		h.progressSizeView.setText(downloadPro);

	}

	private void showProgressViews(DownloadingHolder holder) {
		holder.progressNumView.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressSizeView.setVisibility(View.VISIBLE);
		holder.speedView.setText("");
		holder.speedView.setVisibility(View.VISIBLE);
		holder.finishedView.setVisibility(View.GONE);
	}

	private void showFinishedViews(DownloadingHolder holder) {
		holder.progressNumView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.progressSizeView.setVisibility(View.GONE);
		holder.speedView.setText("");
		holder.speedView.setVisibility(View.VISIBLE);
		holder.finishedView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getPlaceholderResId() {
		return AppConfig.getIconDefaultRes();
	}

	@Override
	protected View getItemView(ViewHolder holder) {
		return ((DownloadingHolder) holder).iconView;
	}

	@Override
	protected ViewHolder createHolder() {
		return new DownloadingHolder();
	}

	/**
	 * Inflates one row and fills every holder field; the button is tagged with the holder so the
	 * click handler can reach the row's data.
	 */
	@Override
	public View createView(int position, ViewGroup parent, ViewHolder h) {

		View view = inflater.inflate(R.layout.fenneza_list_item_downloading, null);
		if (backgroundRes > 0) {
			view.setBackgroundResource(backgroundRes);
		}
		h = (DownloadingHolder) h;
	    ((DownloadingHolder) h).iconView = (ImageView) view.findViewById(R.id.list_item_icon_iv);
	    ((DownloadingHolder) h).titleView = (TextView) view
				.findViewById(R.id.list_item_title_tv);
	    ((DownloadingHolder) h).progressNumView = (TextView) view
				.findViewById(R.id.list_item_progress_num_tv);
	   ((DownloadingHolder) h).progressBar = (ProgressBar) view
				.findViewById(R.id.list_item_pb);
	  ((DownloadingHolder) h).speedView = (TextView) view
				.findViewById(R.id.list_item_speed_tv);
		 ((DownloadingHolder) h).progressSizeView = (TextView) view
				.findViewById(R.id.list_item_progress_size_tv);
		 ((DownloadingHolder) h).finishedView = (TextView) view
				.findViewById(R.id.tv_download_finished);
		 ((DownloadingHolder) h).downloadButton = (TextView) view
				.findViewById(R.id.downLoadBtn);
		 ((DownloadingHolder) h).downloadButton.setOnClickListener(this);
		 ((DownloadingHolder) h).downloadButton.setTag(h);
		
		return view;
	}

	@Override
	protected boolean supportsLoadMore() {
		return false;
	}

	@Override
	protected void onItemBound(ViewHolder holder) {
		// Sets the inherited title to the queue label before the superclass handles the bound
		// item.
		super.title = "下载队列";
		super.onItemBound(holder);
	}
}
