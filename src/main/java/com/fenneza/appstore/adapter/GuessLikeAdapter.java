/*
 * Shows a horizontal list of suggested apps, each with an icon, name and a progress-style button
 * that downloads, installs or opens the app depending on its download state. onClick checks
 * connectivity before download taps. Offline taps raise a network dialog and mobile-network taps
 * raise a wifi tip with a background task. Other download taps fly the icon to the queue counter
 * and run performAction when the animation ends. The adapter registers with AppState on
 * construction and receives download events in handleMessage3, which redraws only the matching
 * visible row.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.GuessLikeHolder;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.DialogUtils;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.adapter.ImageListAdapter;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AppIconUtil;
import com.mellario.buried.ToastUtils;
import com.mellario.callback.NetworkClient;
import com.mellario.download.AppState;
import com.mellario.download.DownloadDatabase.ApkInfoDao;
import com.mellario.entry.DownloadInfo;

import java.io.File;
import java.util.List;

public class GuessLikeAdapter extends ImageListAdapter<DownloadInfo> 
	implements BaseActivity.AnimationCallback,AppState.DownloadListener2 {
	
	/**
	 * Created on the first offline tap and reused; dialog button clicks check it before
	 * wifiTipDialog.
	 */
	private Dialog networkDialog;
	Dialog wifiTipDialog;
	/**
	 * Entry label saved with every download and install started from this list.
	 */
	private String entry = "应用升级推荐应用";
	Handler handler = null;

	public GuessLikeAdapter(Activity context, List<DownloadInfo> mItems) {
		super(context, mItems);
		// Registering here makes download state changes arrive in handleMessage3.
		AppState.addListener(this);
	}

	@Override
	protected int getPlaceholderResId() {
		return AppConfig.getIconDefaultRes();
	}

	@Override
	protected View getItemView(ViewHolder holder) {
		return ((GuessLikeHolder) holder).iconView;
	}

	@Override
	protected ViewHolder createHolder() {
		return new GuessLikeHolder();
	}

	@Override
	public View createView(int position, ViewGroup parent, ViewHolder h) {

		View view = inflater.inflate(
				R.layout.fenneza_list_item_guess_like_horizontal, null);
		GuessLikeHolder holder = (GuessLikeHolder) h;
		holder.nameView = (TextView) view.findViewById(R.id.tv_appname);
		holder.iconView = (ImageView) view.findViewById(R.id.iv_app_icon);
		holder.downloadButton = (TextRectProgress) view.findViewById(R.id.guess_item_download_btn);
		holder.downloadButton.setOnClickListener(this);
		holder.downloadButton.setTag(holder);

		return view;
	}

	@Override
	protected void bindView(ViewHolder holder) {
		GuessLikeHolder h = (GuessLikeHolder) holder;
		DownloadInfo downloadInfo = (DownloadInfo) h.data;
		if (downloadInfo != null) {
			h.nameView.setText(downloadInfo.mAppName);
			updateViews(holder, downloadInfo);
			super.bindView(holder);
		}
	}

	protected void updateViews(ViewHolder holder, DownloadInfo downloadInfo) {
		GuessLikeHolder h = (GuessLikeHolder) holder;
		int state = downloadInfo.getState();
		// Progress is computed for every state, but only state 5 and unknown states keep it; the
		// other cases reset it to 0.
		int progress = (int) (downloadInfo.mDownProgress * 100.00 / (downloadInfo.mFileSize * 1.00));
		String progressStr = progress + "%";
		String text;
		int backgroundId = R.drawable.fenneza_list_downing_state;
		int color = R.color.fenneza_text_white_ffffff;
		// States 0, 2, 3 and -1 all share the downloading label on a grey background.
		switch (state) {
		case 0:
		case 2:
		case 3:
		case -1:
			text = context.getString(R.string.fenneza_downloading);
			backgroundId = R.drawable.fenneza_solid_grey_bg_r1;
			color = R.color.fenneza_text_white_ffffff;
			progress = 0;
			break;
		case 4:
			text = context.getString(R.string.fenneza_install);
			color = R.color.fenneza_text_blue_40a3dc;
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			progress = 0;
			break;
		case 6:
			text = context.getString(R.string.fenneza_open);
			color = R.color.fenneza_text_grey_666666;
			backgroundId = R.drawable.fenneza_open_bg;
			progress = 0;
			break;
		case 1:
			text = context.getString(R.string.fenneza_download);
			color = R.color.fenneza_text_blue_40a3dc;
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			progress = 0;
			break;
		case 5:
			text = context.getString(R.string.fenneza_update);
			color = R.color.fenneza_text_blue_40a3dc;
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			break;
		default:
			text = context.getString(R.string.fenneza_download);
			color = R.color.fenneza_text_blue_40a3dc;
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			break;
		}
		
		h.downloadButton.setTextColor(context.getResources().getColor(color));
		h.downloadButton.setText(text);
		h.downloadButton.setProgress(progress);
		h.downloadButton.setSecondaryProgress(0);
		if (backgroundId != -1)
			h.downloadButton.setBackgroundResource(backgroundId);
		else
			h.downloadButton.setBackground(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.guess_item_download_btn) {
			ViewHolder h = (ViewHolder) v.getTag();
			DownloadInfo down = (DownloadInfo) h.data;
			// Only download or update taps (states 1 and 5) need the network; install and open
			// taps go on even when offline.
			if(!CommonUtils.isNetworkAvailable(context)&&(down.getState()==1||down.getState()==5)){
				isListView();
				return;
			}
			// On a mobile network the download is not started here but left behind the wifi tip
			// dialog.
			if (NetworkClient.isMobileNetwork() 
					&&null!=down
					&& (down.getState() ==1||down.getState()==5)) {
				showWifiTipAndDownload((ViewHolder) v.getTag());
			} else {
				if(down.getState()==1||down.getState()==5){
					// Download taps play the fly animation first; performAction then runs from
					// onFlyAnimationEnd.
					animateToQueue(v);
				}else{
					performAction(h);
				}
			}
		}else if(id==R.id.dialog_right_btn){
			// The right button only dismisses; networkDialog is checked first if both are showing.
			if(null!=networkDialog&&networkDialog.isShowing()){
				networkDialog.dismiss();
			}else if(null!=wifiTipDialog&&wifiTipDialog.isShowing()){
				wifiTipDialog.dismiss();
			}
		}else if(id==R.id.dialog_left_btn){
			// From the network dialog the left button opens wireless settings; from the wifi tip
			// it dismisses and runs performAction with the holder tagged on the clicked view.
			if(null!=networkDialog&&networkDialog.isShowing()){
				networkDialog.dismiss();
				((Activity) context).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));				
			} else if (null != wifiTipDialog && wifiTipDialog.isShowing()) {
				wifiTipDialog.dismiss();
				performAction((ViewHolder) v.getTag());
			}
		}
	}
	
	/**
	 * Each call creates a new dialog, handler and thread; the handler is bound to the main looper,
	 * and it and the task get the same holder.
	 */
	private void showWifiTipAndDownload(ViewHolder h) {
		wifiTipDialog = DialogUtils.createInfoDialog( new DialogUtils.DialogParams(context, 
				"下载提示", "当前为非wifi网络，免流量下载请求中，请稍候...", 
				null,null), h);
		wifiTipDialog.show();
		handler = new WifiTipHandler(this, Looper.getMainLooper(),h);
		new Thread(new WifiTipTask(this, h)).start();
	}
	
	/**
	 * Builds the confirm dialog lazily with this adapter as both button listeners, then shows the
	 * same instance on later calls.
	 */
	private void isListView() {
		if (networkDialog == null) {
			DialogUtils.DialogParams params = new DialogUtils.DialogParams(context, "网络连接提示",
					"未能正常联网，请设置网络", "设置", "取消");
			params.setListeners(this, this);
			networkDialog = DialogUtils.createConfirmDialog(params);
		}
		networkDialog.show();
	}

	/**
	 * Items without data or package name are ignored, and states other than 5, 1, 4 and 6 do
	 * nothing.
	 */
	protected void performAction(ViewHolder holder) {
		DownloadInfo down = (DownloadInfo) holder.data;
		Context appContext = MP_Application.context;

		if (down == null || down.mPackageName == null)
			return;
		switch (down.getState()) {
		case 5:
		case 1:
			{
				down.setEntry(this.entry);
				// Prefs keys take the form package.versionCode.suffix, so each version of a
				// package keeps its own entry and app key.
				PrefsUtil.putString(down.mPackageName + "." + down.mVersionCode + ".downEntry", this.entry);
				AppState.startDownload(appContext, down);
				down.inDownloadQueue = true;
				down.mAppKey = 0;
				down.mInstCode = null;
				PrefsUtil.putInt(down.mPackageName + "." + down.mVersionCode + ".appKey", down.mAppKey);
			}
			break;
		case 4:
			if (down.mFilePath != null && new File(down.mFilePath).exists()) {
				try {
					// 调用安装接口，并记录此次安装的入口
					down.setInstallEntry(this.entry);
					PrefsUtil.putString(down.mPackageName + "." + down.mVersionCode + "." + "installEntry", this.entry);
					AppIconUtil.installApk(context, down);
				} catch (Exception e) {
					// 安装失败
					e.printStackTrace();
				}
			} else {
				// A missing package file resets the item to state 1 with zero progress, removes
				// its stored record and redraws the list.
				down.setState(1);// 未下载的，下载模式
				down.mDownProgress = 0;
				ApkInfoDao.getInstance(appContext)
						.removeInstalled(down.mPackageName);// 异常的数据，直接删除
				ToastUtil.showToast("安装包异常，请重新下载！");
				notifyDataSetChanged();
			}
			break;
		case 6:
			if (AppIconUtil.isAppInstalled(context, down.mPackageName)) {
				try {
					AppIconUtil.launchApp(context,
							down.mPackageName);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast("无法打开该应用");
				}
			} else {
				// When the package is not installed, the item falls back to state 1 and the list
				// redraws.
				down.setState(1);
				notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void handleMessage3(Message msg) {
		// Events are dropped during a fling while the visible window is away from both ends: with
		// 20 items, first visible 5 and last visible 9, 5 > 3 and 9 < 17, so the message is
		// ignored.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& parentView != null && getFirstVisiblePosition2() > 3
				&& getLastVisiblePosition2() < getCount() - 3) {
			return;
		}
		DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
		if (downloadInfo == null || downloadInfo.mPackageName == null)
			return;

		// Only rows currently attached to the list are searched, so events for off-screen items
		// are skipped.
		ViewHolder holder =  findItemTag(downloadInfo.mAppID,downloadInfo.mVersionCode);
		if (null == holder || null == holder.data)
			return;

		switch (msg.what) {
		// 1002 redraws the whole list; 1000 shows any error text and then redraws the row; 1001
		// redraws the row.
		case 1002:
			notifyDataSetChanged();
			break;
		case 1000:
			String msgStr = msg.getData().getString("info:err");
			if (msgStr != null)
				ToastUtils.showMessage(msgStr);
			// 重置下载状态
			updateViews(holder, downloadInfo);
			break;
		case 1001:
			updateViews(holder, downloadInfo);
			break;
		}
	};
	
	// 在可见的列表项中查找对应应用的holder
	protected ViewHolder findItemTag(int appId,int versionCode) {
		// An appId of -1 or a missing parent view yields no match.
		if (appId == -1 || null == parentView)
			return null;

		ViewHolder tag = null;
		View itemView = null;
		for (int i = 0, count = parentView.getChildCount(); i < count; i++) {
			itemView = parentView.getChildAt(i);
			tag = (ViewHolder) itemView.getTag();
			if (tag == null || tag.data == null || !(tag.data instanceof DownloadInfo)) {
				continue;
			}

			DownloadInfo info = (DownloadInfo) tag.data;
			// A row matches only when both app id and version code agree, so two versions of one
			// app stay apart.
			if (info != null && info.mAppID == appId && info.mVersionCode==versionCode) {
				return tag;
			}
		}

		return null;
	}

	protected void animateToQueue(View targetView) {
		ViewHolder h = (ViewHolder) targetView.getTag();
		DownloadInfo down = (DownloadInfo) h.data;
		if (down.getState() == 1||down.getState()==5) {
			GuessLikeHolder vh = (GuessLikeHolder) h;
			ImageView animView = vh.iconView; // 列表项图标
			// The context is cast to BaseActivity, which must hold the queue counter view; passing
			// this makes the animation report back to onFlyAnimationEnd.
			View destView = ((BaseActivity) context)
					.findViewById(R.id.task_center_download_queue_count_tv);
			((BaseActivity) context).startFlyAnimation(h, animView, destView, 800, 0,this);

		}
	}

	// 动画结束后执行performAction
	@Override
	public void onFlyAnimationEnd(ViewHolder h) {
		// Runs the tapped action once the icon reaches the queue counter.
		performAction(h);
	}


}
