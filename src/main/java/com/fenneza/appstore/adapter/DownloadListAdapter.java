/*
 * List adapter for download entries. It routes download-button clicks through network checks and a
 * fly animation, and reports animation results to its host fragment. Dialogs, startDownload,
 * loadMore, items and context come from DataListAdapter. When the fly animation ends,
 * onFlyAnimationEnd hands the holder to the fragment's bindViewHolder. The
 * Animation.AnimationListener path instead updates the fragment's row and starts the download
 * itself. Both act only when the fragment is a TaskCenterFragment2 or DownloadFragment.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.DownloadViewHolder;
import com.fenneza.appstore.animation.FlyAnimation;
import com.fenneza.appstore.fragment.DownloadFragment;
import com.fenneza.appstore.fragment.TaskCenterFragment2;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.callback.NetworkClient;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class DownloadListAdapter extends DataListAdapter implements Animation.AnimationListener, BaseActivity.AnimationCallback {

	/**
	 * Host whose concrete type decides which callbacks run; other types get none.
	 */
	private Fragment fragment;

	public DownloadListAdapter(Activity context, List<DownloadInfo> data, Fragment fragment) {
		super(context, data);

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.downLoadBtn || viewId == R.id.list_item_download_btn) {
			DownloadInfo downloadInfo = (DownloadInfo) ((ViewHolder) v.getTag()).data;
			// States 4, -1, 0 and 6 bypass both network checks. For the rest, offline shows the
			// settings dialog and a mobile network shows the non-wifi hint.
			if (downloadInfo != null && !CommonUtils.isNetworkAvailable(context) && downloadInfo.getState() != 4 
					&& downloadInfo.getState() != -1 && downloadInfo.getState() != 0
					&& downloadInfo.getState() != 6) {
				this.showNetworkDialog();
			} else {
				if (NetworkClient.isMobileNetwork() && downloadInfo != null 
						&& downloadInfo.getState() != 4 
						&& downloadInfo.getState() != -1 
						&& downloadInfo.getState() != 0
						&& downloadInfo.getState() != 6) {
					this.showNonWifiHint((ViewHolder) v.getTag());
				} else {
					// startFlyAnimation acts only for states 1 and 5, so other states that reach
					// this line start nothing from here.
					this.startFlyAnimation(v);
				}
			}
		} else if (viewId == R.id.dialog_right_btn) {
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
			}
		} else if (viewId == R.id.dialog_left_btn) {
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
				((Activity) context).startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
				// The holder is read from the tag of the dialog's left button.
				startDownload((ViewHolder)v.getTag());
			}
		} else if (viewId == R.id.rl_app_item_info) {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			DownloadInfo download = (DownloadInfo) viewHolder.data;

			// An app id of -1 opens no detail page.
			if (download.mAppID != -1) {
				CommonUtils.startAppDetailAt(context, download, -6, -9999, viewHolder.position);
			}
		} else if (viewId == R.layout.fenneza_sdk_footview || viewId == R.id.load_progress || viewId == R.id.hint) {
			// Clicks on the footer, its progress view or its hint load the next page.
			loadMore();
		}
	}

	protected void startFlyAnimation(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		DownloadInfo downloadInfo = (DownloadInfo) holder.data;
		if (downloadInfo != null && (downloadInfo.getState() == 1 
				|| downloadInfo.getState() == 5)) {
			ImageView iconImageView = ((DownloadViewHolder) holder).icon;
		
		
			// context must be a BaseActivity that contains the queue counter view.
			View endView = ((BaseActivity)context).findViewById(R.id.task_center_download_queue_count_tv);
	
			((BaseActivity)context).startFlyAnimation(holder, iconImageView, endView, 800L, 0, this);
		}
	}

	/**
	 * Lets outside code start a download for a holder through the inherited startDownload.
	 */
	public void performDownload(ViewHolder viewHolder) {
		startDownload(viewHolder);
	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {


		ViewHolder viewHolder = ((FlyAnimation)animation).holder;
		
		if (animation instanceof FlyAnimation) {
			DownloadInfo downloadInfo = (DownloadInfo) viewHolder.data;
			Log.d("animation", "position: " + viewHolder.position);

			// The fragment's row is updated before the download starts.
			if (this.fragment instanceof TaskCenterFragment2) {
				((TaskCenterFragment2) fragment).onItemUpdated(viewHolder.position, downloadInfo);
			} else if (fragment instanceof DownloadFragment) {
				((DownloadFragment) fragment).onItemUpdated(viewHolder.position, downloadInfo);
			}
			this.startDownload(viewHolder);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	public List<DownloadInfo> getDataList() {
		// The adapter's own list is returned, so changes made through it change what the adapter
		// shows.
		return this.items;
	}

	@Override
	public View createView(int position, ViewGroup parent, ViewHolder holder) {
		return super.createView(position, parent, holder);
	}

	@Override
	public void onFlyAnimationEnd(ViewHolder holder) {
		// The download is not started here; the fragment's bindViewHolder receives the holder
		// instead.
		if (this.fragment instanceof TaskCenterFragment2) {
			((TaskCenterFragment2) fragment).bindViewHolder(this, holder);
		} else if (fragment instanceof DownloadFragment) {
			((DownloadFragment) fragment).bindViewHolder(this, holder);
		}
	}
}
