/*
 * Shows one app's download entry as a single-item page and drives its download button. A click is
 * routed by network state. Offline shows a settings dialog, and a mobile network shows a hint
 * dialog and starts a free-traffic request thread. Otherwise states 1 and 5 fly the icon to the
 * queue counter and download once onFlyAnimationEnd runs, while other states go straight to
 * startDownload. Download events from AppState and package events from PackageReciver redraw the
 * button only when they carry the same DownloadInfo instance held here. The fragment registers
 * with both sources in its constructor and unregisters in onDestroy.
 */
package com.fenneza.appstore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.ItemViewHolder;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.event.EventInfo;
import com.fenneza.appstore.fragment.BaseFragment;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.DialogUtils;
import com.fenneza.appstore.util.DialogUtils.DialogParams;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.appstore.widget.LoopViewPager;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AppIconUtil;
import com.mellario.buried.DensityUtil;
import com.mellario.buried.ToastUtils;
import com.mellario.cache.BitmapCache;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.callback.ImageCallback;
import com.mellario.callback.ImageLoader;
import com.mellario.callback.MessageListener;
import com.mellario.callback.NetworkClient;
import com.mellario.download.AppState;
import com.mellario.download.DownloadDatabase.ApkInfoDao;
import com.mellario.entry.DownloadInfo;
import com.mellario.receiver.PackageChangeListener;
import com.mellario.receiver.PackageReciver;

import java.io.File;

public class DownloadItemFragment extends BaseFragment implements BaseActivity.AnimationCallback, AppState.DownloadListener2, MessageListener, PackageChangeListener {

	/**
	 * Replaced by showNonWifiHint on each call. onClick checks it after the network dialog to
	 * decide what the dialog buttons do.
	 */
	Dialog wifiDialog;

	private Dialog networkDialog;
	private LoopViewPager viewPager;
	/**
	 * Holder built in onCreateView. onMessage and refreshItem skip their redraw while it is null.
	 */
	private ViewHolder viewHolder;

	/**
	 * The entry this page shows. Event and resolver results are matched against it by reference,
	 * not by package name.
	 */
	private DownloadInfo downloadInfo;
	private int position;
	private int selectedState = -1;

	/**
	 * Source tag saved with a download or install. onCreate replaces it with the 'entry' argument,
	 * so a missing argument leaves it null.
	 */
	private String entry = "";

	/**
	 * Replaced with a new FreeTrafficHandler each time the non-wifi hint is shown.
	 */
	Handler handler = null;
	/**
	 * Starts as the application context and becomes the host Activity in onActivityCreated. The
	 * settings branch of onClick casts it to Activity, so that branch needs the later value.
	 */
	Context context = MP_Application.context;
	private ViewGroup container;
	
	/**
	 * Bitmap cache looked up by the app's image key in loadIcon and updateAppIcon.
	 */
	private BitmapCache imageCache = BitmapCache.getInstance(context);

	/**
	 * Listeners are added at construction, not in a lifecycle callback. Every instance therefore
	 * receives AppState and package events until onDestroy removes it.
	 */
	public DownloadItemFragment() {
		super();
		AppState.registerListener(this);
		PackageReciver.addListener(this);
	}
	
	/**
	 * Optional. When set, its auto scroll is stopped once the fly animation ends.
	 */
	public DownloadItemFragment setViewPager(LoopViewPager viewPager) {
		this.viewPager = viewPager;
		return this;
	}

	public DownloadItemFragment setEntry(String entry) {
		this.entry = entry;
		return this;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.list_item_download_btn) {
			// The download button carries its ViewHolder as tag, set in createItemView, so
			// holder.data is the DownloadInfo to act on.
			ViewHolder holder = (ViewHolder) v.getTag();
			DownloadInfo downloadInfo = (DownloadInfo) holder.data;
			// Network checks apply only to states 1 and 5. Any other state skips both dialogs.
			if (!CommonUtils.isNetworkAvailable(context) && (downloadInfo.getState() == 1 || downloadInfo.getState() == 5)) {
				this.showNetworkDialog();
			} else {
				if (NetworkClient.isMobileNetwork() && downloadInfo != null 
						&& (downloadInfo.getState() == 1 
						|| downloadInfo.getState() == 5)) {
					// The holder goes to createInfoDialog. The download waits for the dialog's
					// left button, handled below, which reads the holder from that button's tag.
					this.showNonWifiHint((ViewHolder) v.getTag());
				} else {
					if (downloadInfo.getState() == 1 
							|| downloadInfo.getState() == 5) {
						// For states 1 and 5 the download starts from onFlyAnimationEnd after the
						// fly animation, not here.
						startFlyAnimation(v);
					} else {
						// States 4 and 6 install or open here. States without a case in
						// startDownload do nothing.
						startDownload(holder);
					}
				}
			}
		} else if (viewId == R.id.dialog_right_btn) {
			// The right button only closes a dialog. The network dialog is checked first, so one
			// click dismisses at most one dialog.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
			}
		} else if (viewId == R.id.dialog_left_btn) {
			// The left button either opens wireless settings from the network dialog, or starts
			// the download for the holder tagged on that button from the non-wifi hint.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
				((Activity) context).startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
				startDownload((ViewHolder)v.getTag());
			}
		}
	}

	private void showNonWifiHint(ViewHolder holder) {
		wifiDialog = DialogUtils.createInfoDialog(
				new DialogParams(getActivity(), "\u4e0b\u8f7d\u63d0\u793a",
						"\u5f53\u524d\u4e3a\u975ewifi\u7f51\u7edc\uff0c\u514d\u6d41\u91cf\u4e0b\u8f7d\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u5019...",
						null, null), holder);
		wifiDialog.show();
		// A main-looper handler, so messages it receives are handled on the main thread. It is
		// bound to the same holder as the dialog.
		handler = new FreeTrafficHandler(this, Looper.getMainLooper(), holder);

		// A new thread is started for each hint shown.
		new Thread(new FreeTrafficRequest(this, holder)).start();
	}

	private void showNetworkDialog() {
		// Built once and reused. Both listeners are this fragment, so its buttons arrive in
		// onClick under the dialog button ids.
		if (networkDialog == null) {
			DialogParams params = new DialogParams(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u63d0\u793a",
					"\u672a\u80fd\u6b63\u5e38\u8054\u7f51\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc", "\u8bbe\u7f6e",
					"\u53d6\u6d88");
			params.setListeners(this, this);
			networkDialog = DialogUtils.createConfirmDialog(params);
		}
		networkDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
	}

	final void startDownload(ViewHolder viewHolder) {
		DownloadInfo downloadInfo = (DownloadInfo) viewHolder.data;
		// This local application context is used for queueing and the database. Install and launch
		// use the context field instead.
		Context context = MP_Application.context;
		if (downloadInfo != null && downloadInfo.mPackageName != null) {

			switch (downloadInfo.getState()) {
				case 1:
				case 5:
					// States 1 and 5 record the entry on the info and in prefs, queue the
					// download, then reset the app key to 0 and the install code to null. Keys
					// join package, version code and suffix: package a.b with version 3 gives
					// 'a.b.3.downEntry' and 'a.b.3.appKey'.
					downloadInfo.setEntry(entry);

					PrefsUtil.putString(downloadInfo.mPackageName + "." + downloadInfo.mVersionCode + "." + "downEntry", entry);
					AppState.enqueue(context, downloadInfo);
					downloadInfo.inDownloadQueue = true;
					downloadInfo.mAppKey = 0;
					downloadInfo.mInstCode = null;
					PrefsUtil.putInt(downloadInfo.mPackageName + "." + downloadInfo.mVersionCode + ".appKey", downloadInfo.mAppKey);
					break;
				case 4:
					// Installing needs the APK file to still exist. If it is gone, the entry
					// returns to state 1 with no progress and its installed record is removed, so
					// it can be downloaded again.
					if (downloadInfo.mFilePath != null && new File(downloadInfo.mFilePath).exists()) {
						try {
							downloadInfo.setInstallEntry(entry);

							PrefsUtil.putString(downloadInfo.mPackageName + "." + downloadInfo.mVersionCode + "." + "installEntry", entry);
							AppIconUtil.installApp(this.context, downloadInfo);
						} catch (Exception e) {
							// Install failures are only printed, and the button is not redrawn
							// here.
							e.printStackTrace();
						}
					} else {
						downloadInfo.setState(1);
						downloadInfo.mDownProgress = 0;
						
						ApkInfoDao.getInstance(context).removeInstalled(downloadInfo.mPackageName);
						
						ToastUtil.showToast("\u5b89\u88c5\u5305\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\uff01");
					}
					break;
				case 6:
					if (AppIconUtil.isInstalled(this.context, downloadInfo.mPackageName)) {
						try {
							AppIconUtil.launchApp(this.context, downloadInfo.mPackageName);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast("\u65e0\u6cd5\u6253\u5f00\u8be5\u5e94\u7528");
						}
					} else {
						// If the app is no longer installed, the state falls back to 1 without a
						// button redraw.
						downloadInfo.setState(1);
					}
			}
		}
	}

	@Override
	protected String getPageTitle() {
		return DownloadItemFragment.class.getSimpleName();
	}
	
	public void setDownloadInfo(DownloadInfo downloadInfo, int position) {
		this.downloadInfo = downloadInfo;
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null. The values under 'downloadinfo', 'position' and 'entry'
		// replace anything set through setDownloadInfo or setEntry.
		Bundle bundle = getArguments();
		downloadInfo = (DownloadInfo) bundle.getSerializable("downloadinfo");
		position = bundle.getInt("position");
		entry = bundle.getString("entry");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
        
		// The holder starts as null, so each call builds a new holder and view.
		ViewHolder viewHolder = (ViewHolder) null;
        View view = null;
        int itemType = getItemViewType(position);
        if (null == viewHolder) {
            viewHolder = newViewHolder();
            viewHolder.itemType = itemType;
            view = createItemView(downloadInfo, viewHolder);

            // Set the view's tag.
            view.setTag(viewHolder);

            onItemBound(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Type, position and data are written after creation, so bindItem and the click path read
        // this page's entry from the holder.
        viewHolder.itemType = itemType;
        viewHolder.position = position;
        viewHolder.data = downloadInfo;
        
        // Kept so later events can redraw the button outside onCreateView.
        this.viewHolder = viewHolder;
        bindItem(viewHolder);

        return view;
	}
	
	private void bindItem(ViewHolder holder) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		DownloadInfo downloadInfo = (DownloadInfo) itemHolder.data;
		TextHighlighter.setBraceText(itemHolder.titleText, downloadInfo.mAppName);
		itemHolder.downloadCountText.setText(CommonUtils.formatDownloadCount(downloadInfo.mDownloadTimes));
		itemHolder.sizeText.setText(CommonUtils.formatFileSize(downloadInfo.mFileSize, "0.00"));

		EventInfo eventInfo = (EventInfo) downloadInfo.getEventListener();
		if (eventInfo != null) {
			itemHolder.contentText.setText(eventInfo.description);
		} else {
			// Without an event the text is set to empty.
			itemHolder.contentText.setText("");
		}
		itemHolder.downloadButton.setOnClickListener(this);

		updateButton(itemHolder, downloadInfo);
		loadIcon(getItemView(holder), (DownloadInfo) holder.data, holder.position);
	}

	/**
	 * A cached, unrecycled bitmap is shown at once. Otherwise the placeholder is shown and
	 * loadImage fetches the icon. A null image key is logged and treated as a cache miss.
	 */
	private void loadIcon(View view, DownloadInfo data, int position) {
		Drawable icon = null;
		String key = data.getImageKey();
		Bitmap bm = null;

		if (key != null) {
			bm = (Bitmap) imageCache.get(key);
		} else {
			AppIconUtil.logError("\u56fe\u7247key\u4e3a\u7a7a:" + position + ":" + data.toString());
		}
		if (bm != null && !bm.isRecycled()) {
			icon = new BitmapDrawable(bm); 
		}
		if (icon != null) {
			setBackground(view, icon);
		} else {
			// 加载默认图
			setBackground(view, context.getResources().getDrawable(getPlaceholderResId()));  
			loadImage(position, data);
		}
	}

	private View getItemView(ViewHolder holder) {
		return ((ItemViewHolder) holder).icon;
	}

	private void updateButton(ViewHolder holder, DownloadInfo downloadInfo) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		int state = downloadInfo.getState();
		long total = downloadInfo.mFileSize;
		long downloaded = downloadInfo.mDownProgress;
		// Progress is a percent in double arithmetic, so 3,000,000 of 12,000,000 bytes gives 25. A
		// file size of 0 throws nothing: 0/0 casts to 0, and a positive count over 0 casts to
		// Integer.MAX_VALUE.
		int progress = (int) ((double) downloaded * 100 / (double) total * 1);
		String text = progress + "%";
		int downprogressBgId = R.drawable.fenneza_detail_down_state;
		int right = -1;
		int textColor = R.color.fenneza_text_white_ffffff;
		// Each state picks a label, a background and a text colour. Only state 5 and unknown
		// states keep the computed progress; the others show 0.
		switch (state) {
			// States -1, 0, 2 and 3 share the grey in-progress look.
			case -1:
			case 0:
			case 2:
			case 3:
				text = context.getString(R.string.fenneza_downloading);
				progress = 0;
				right = R.drawable.fenneza_solid_grey_bg_r1;
				textColor = R.color.fenneza_text_white_ffffff;
				break;
			case 1:
				text = context.getString(R.string.fenneza_download);
				right = R.drawable.fenneza_text_blue_stoke_bg_selector;
				textColor = R.color.fenneza_text_blue_40a3dc;
				progress = 0;
				break;
			case 4:
				text = context.getString(R.string.fenneza_install);
				right = R.drawable.fenneza_text_blue_stoke_bg_selector;
				textColor = R.color.fenneza_text_blue_40a3dc;
				progress = 0;
				break;
			case 5:
				text = context.getString(R.string.fenneza_update);
				right = R.drawable.fenneza_text_blue_stoke_bg_selector;
				textColor = R.color.fenneza_text_blue_40a3dc;
				break;
			case 6:
				text = context.getString(R.string.fenneza_open);
				right = R.drawable.fenneza_open_bg;
				textColor = R.color.fenneza_text_grey_666666;
				progress = 0;
				break;

			default:
				text = context.getString(R.string.fenneza_download);
				right = R.drawable.fenneza_text_blue_stoke_bg_selector;
				textColor = R.color.fenneza_text_blue_40a3dc;
				break;
		}
		itemHolder.downloadButton.setTextColor(context.getResources().getColor(textColor));
		itemHolder.downloadButton.setText(text);
		itemHolder.downloadButton.setProgress(progress);
		itemHolder.downloadButton.setSecondaryProgress(0);

		if (right != -1) {
			((TextRectProgress)itemHolder.downloadButton).setBackgroundResource(right);
		} else {
			((TextRectProgress)itemHolder.downloadButton).setBackgroundResource(0);
		}
	}

	private View createItemView(DownloadInfo downloadInfo, ViewHolder holder) {
		LayoutInflater inflater = layoutInflater;
        // Inflated without a parent. For item type -2 the returned view becomes the holder's own
        // inflated view instead of this root.
        RelativeLayout convertView = (RelativeLayout) inflater.inflate(R.layout.fenneza_list_item_guess_list, null);
        View view = convertView;

        convertView.setBackgroundResource(R.drawable.fenneza_bg_guess_item_r5);

		ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.itemType = getItemViewType(position);
        // -2 marks the footer item
        if (itemHolder.itemType == -2) {
            view = itemHolder.inflate(inflater);
        } else {
            // getItemViewType returns 0, so this branch fills every holder field that bindItem and
            // updateButton read.
            itemHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon_iv);
            itemHolder.tagIcon = (ImageView) convertView.findViewById(R.id.list_item_tag_iv);
            itemHolder.contentText = (TextView) convertView.findViewById(R.id.list_item_content_tv);
            itemHolder.downloadCountText = (TextView) convertView.findViewById(R.id.list_item_download_count_tv);
            itemHolder.sizeText = (TextView) convertView.findViewById(R.id.list_item_size_tv);
            itemHolder.titleText = (TextView) convertView.findViewById(R.id.list_item_title_tv);
            itemHolder.downloadButton = (TextRectProgress) convertView.findViewById(R.id.list_item_download_btn);
            itemHolder.downloadButton.setOnClickListener(this);
            // The holder is the button's tag, so onClick and startFlyAnimation can get back to it
            // and its data.
            itemHolder.downloadButton.setTag(itemHolder);
            itemHolder.downloadButton.setBorderWidth((float) DensityUtil.dip.toPx(1.0F));
        }

        return view ;
	}

	protected void onItemBound(ViewHolder viewHolder) {
		
		
	}

	private ViewHolder newViewHolder() {
		return new ItemViewHolder();
	}

	private int getItemViewType(int position) {
		return 0;
	}

	private void setBackground(View view, Drawable background) {
		// A null view is ignored.
		if (view != null) {
			view.setBackgroundDrawable(background);
		}
	}

	protected int getPlaceholderResId() {
		return AppConfig.getIconDefaultRes();
	}
	
	protected void loadImage(int position, DownloadInfo data) {
		 // ImageCallback is given this fragment as listener along with the position.
		 ImageLoader.getInstance().loadImage(data, new ImageCallback(this, position));
	}

    
    @Override
	public void onImageLoaded(Message msg) {
    	int what = msg.what;
    	Log.d("onImageLoaded", "what: " + what + ", pos: " + msg.arg1);
    	// Only what 0 updates the icon; any other code is only logged.
    	if (what == 0) {
    		updateAppIcon(msg.arg1);
    	}
	}
    
    

	private void updateAppIcon(int position) {
		// The icon comes from this page's own entry; the position is used only in log text.
		String key = downloadInfo.getImageKey();
		Log.d("updateAppIcon", "position: " + position + ", key: " + key + ", appname: " + downloadInfo.mAppName);
		Bitmap bm = null;
		if (key != null) {
			bm = (Bitmap) imageCache.get(key);
		} else {
			AppIconUtil.logError("\u56fe\u7247key\u4e3a\u7a7a:" + position + ":" + downloadInfo.toString());
		}
		if (bm != null) {
			setBackground(getItemView(viewHolder), new BitmapDrawable(bm));
		}
	}

	/**
	 * MESSAGE 1000:下载出错，有错误信息时先提示，再刷新按钮
	 *         1001、1002:刷新按钮
	 */
	@Override
	public void onMessage(Message msg) {
		DownloadInfo message = (DownloadInfo) msg.obj;
		
		// Events are filtered by identity: only this page's own DownloadInfo instance, with a
		// package name, reaches the switch.
		if (message != null && message.mPackageName != null && message == downloadInfo) {
			ViewHolder holder = viewHolder;
			if (holder != null && holder.data != null) {
				// Message codes other than 1000, 1001 and 1002 are ignored.
				switch (msg.what) {
					case 1000:

						// An error text under 'info:err' is shown before the redraw; without one
						// only the redraw happens.
						String errorType = msg.getData().getString("info:err");
						if (errorType != null) {
							ToastUtils.showMessage(errorType);
						}

						updateButton(holder, message);
						break;
					case 1001:
						
						updateButton(holder, message);
						break;
					case 1002:
						
						updateButton(holder, message);
						break;
				}
			}
		}
	}

	/**
	 * 安装完成
	 * @param packageName
	 * @param versionCode
	 */
	@Override
	public void onPackageInstalled(String packageName, int versionCode) {
		refreshItem(packageName, versionCode);
	}

	/**
	 * 更新完成
	 *
	 * @param packageName
	 * @param lastVersionCode
	 * @param latestVersionCode
	 */
	@Override
	public void onPackageUpdated(String packageName, int lastVersionCode, int latestVersionCode) {
		// Both the old and the new version codes are refreshed, since this page's entry may match
		// either.
		refreshItem(packageName, lastVersionCode);
		refreshItem(packageName, latestVersionCode);
	}

	private void refreshItem(String packageName, int versionCode) {
		// The resolver's result must be this page's own instance; a different object with the same
		// package and version is ignored.
		DownloadInfo info = DownloadInfoResolver.getInstance().find(packageName, versionCode);
		if (info != null && info == downloadInfo) {
			if (viewHolder != null) {
				updateButton(viewHolder, info);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registrations made in the constructor.
		AppState.unregisterListener(this);
		PackageReciver.removeListener(this);
	}


	protected void startFlyAnimation(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		DownloadInfo downloadInfo = (DownloadInfo) holder.data;
		// Only states 1 and 5 animate. The host activity must be a BaseActivity holding the queue
		// counter view.
		if (downloadInfo.getState() == 1 
				|| downloadInfo.getState() == 5) {
			ImageView iconImageView = ((ItemViewHolder) holder).icon;
		
		
			// The fly target is the queue counter in the hosting BaseActivity. The 800 ms
			// animation reports back through onFlyAnimationEnd.
			View endView = ((BaseActivity)getActivity()).findViewById(R.id.task_center_download_queue_count_tv);
	
			((BaseActivity)getActivity()).startFlyAnimation(holder, iconImageView, endView, 800L, 0, this);
		}
	}

	@Override
	public void onFlyAnimationEnd(ViewHolder holder) {
		// Auto scroll is stopped before startDownload queues the entry, as a direct click would.
		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}
		startDownload(holder);
	}
}
