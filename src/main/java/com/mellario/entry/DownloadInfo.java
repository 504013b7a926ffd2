/*
 * Record of one app's download or install, extending Condition with IDs, version, size, progress,
 * queue state and an optional event listener. When a package name is present, its image key is
 * built from the package name and version instead of from the URL. The queue state is read and
 * written under the object's own lock, and StateComparator orders records by it. getTriggerType
 * asks InstalledManager for the installed version to tell an upgrade from a first download. The
 * event methods forward to the listener only when one is set.
 */
package com.mellario.entry;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.codec.FieldTag;

import java.text.DecimalFormat;
import java.util.Comparator;

/**
 * 下载信息实体
 */
public final class DownloadInfo extends Condition {

	public static final int FROM_BUSINESS = 0;
	public static final int FROM_IOS = 1;
	public static final int FROM_W0 = 2;
	public static final int FROM_MM = 3;
	public static final int FROM_TIANYI = 4;
	public static final int FROM_MARKET = 50;
	public static final int FROM_CONTRACT = 99;

	// 下载信息

	/** 工作队列状态： 等待 */
	public static final int STATUS_WAIT = 0;
	/** 工作队列状态： 初始化 */
	public static final int STATUS_INIT = 1;
	/** 工作队列状态： 暂停 */
	public static final int STATUS_PAUSE = 2;
	/** 工作队列状态, 用于记录之前是暂停或则失败, 不可随意赋值 */
	public static final int STATUS_RESUME = -1;
	/** 工作队列状态：失败 */
	public static final int STATUS_FAILURE = 3;
	/** 工作队列状态：下载完成 */
	public static final int STATUS_FINISHED = 4;
	/** 工作队列状态：已经下载过，需要升级 */
	public static final int STATUS_UPDATE = 5;
	/** 工作队列状态：已经安装 */
	public static final int STATUS_INSTALLED = 6;
	/** 工作队列状态：删除 */
	public static final int STATUS_DELETE = 8;

	/** 下载正式全包 */
	public static final int TRIGGER_DOWNLOAD = 1;
	/** 下载升级包 */
	public static final int TRIGGER_UPDATE = 2;

	/** 不需要动画 */
	public static final int ANIMATION_NONE = -1;
	/** 需要入口动画 */
	public static final int ANIMATION_IN = 0;
	/** 需要出口动画 */
	public static final int ANIMATION_OUT = 1;
	
	
	/**
	 * Defaults to no animation; the other constants choose an entrance or exit animation.
	 */
	public int mAnimationType = ANIMATION_NONE;
	public DownloadInfo(){

	}

	/**
	 * 有包名时以包名和版本号作为图片key，否则使用父类的url key
	 */
	@Override
	public String getImageKey() {
		if (TextUtils.isEmpty(mPackageName)) {
			return super.getImageKey();
		}
		// The key is built once and kept. "HTTP" is prefixed unless mAppID is -1 and the URL is
		// not http; mAppID defaults to 0, so the prefix is there unless -1 was set. For example
		// app 12, "com.x", version 7 gives "HTTPcom.x7".
		if (mImageKey == null) {

			StringBuilder sb =new StringBuilder(); 
			if(mAppID != -1 || computeImageUrl()){
				sb.append("HTTP");
			}
			if (mPackageName != null) {
				sb.append(mPackageName);
			}
				sb.append(mVersionCode);
			mImageKey = sb.toString();
		}
		return mImageKey;
	}

	public boolean isPushUpdate = false;

	protected static final DecimalFormat df = new DecimalFormat("######.##");

	@SuppressLint("DefaultLocale")
	public String buildEffectiveSize() {
		// Sizes under 1 MB are shown in whole KB, and larger ones in MB with at most two decimals.
		// For example 512000 bytes gives 500KB, and 3670016 bytes gives 3.5MB.
		float sizeMB = mFileSize / (1024f * 1024);
		return sizeMB < 1 ? String.format("%dKB", (mFileSize >> 10)) : new StringBuffer()
				.append(df.format(sizeMB)).append("MB").toString();
	}

	public int getPercentProgress() {
		if (mFileSize == 0) {
			return 0;
		}
		// Widening to long keeps progress*100 from overflowing int once files exceed about 21 MB.
		// For example 50,000,000 of 100,000,000 gives 50.
		return (int) (((long) mDownProgress) * 100 / ((long) mFileSize));
	}

	/** The app id under which lists and statistics name this app. */
	public int getResId() {
		return mAppID;
	}

	public void setInstallEntry(String installEntry) {
		this.mInstallEntry = installEntry;
	}

	/**
	 * 应用的name
	 */
	public String mAppName;

	/**
	 * 版本名称
	 */
	@FieldTag(order = 2002)
	public String mVersionName;

	/**
	 * 版本号
	 */
	@FieldTag(order = 2001)
	public int mVersionCode;

	/**
	 * 应用ID
	 */
	@FieldTag(order = 2000)
	public int mAppID;

	/**
	 * 应用Id(客户端自定义)
	 */
	public int mAppKey;
	
	/**
	 * 发布时间
	 */
	public String mReleaseTime;

	/**
	 * 下载次数
	 */
	public int mDownloadTimes;

	/**
	 * 流量包的类型
	 */
	public int mFlowPackageType;

	/**
	 * 评论星级
	 */
	public byte mCommentStars;
	/**
	 * 评论次数
	 */
	public int mCommentTimes;
	/**
	 * 应用来源.
	 */
	public int mAppSource = -1;
	/**
	 * 下载URL
	 */
	@FieldTag(order = 1539)
	public String mDownloadUrl;

	/**
	 * 应用功能简介
	 */
	@FieldTag(order = 2022)
	public String mNewEdFeature;

	/**
	 * 文件大小
	 */
	@FieldTag(order = 2004)
	public int mFileSize;

	public String mExpandAppId;
	public String mAppIntroduction;
	public int mShowType;
	public boolean isFree;
	
	public DownloadEventListener getEventListener() {
		return mEventListener;
	}

	public void setmEventListener(DownloadEventListener mEventListener) {
		this.mEventListener = mEventListener;
	}

	public int mDownProgress;
	/**
	 * Written only through the synchronized setters; StateComparator reads the field directly.
	 */
	private int mState = STATUS_INIT;
	public int mLastState = STATUS_INIT;
	public String mInstallEntry = "";
	private DownloadEventListener mEventListener = null;
	public boolean inDownloadQueue = false;
	public boolean showGuessLikePanel = false;
	public String mInstCode = "";

	@Override
	public String toString() {
		// Produces "appId:package:versionCode:versionName:state", for example "12:com.x:7:1.0:4".
		StringBuffer ids = new StringBuffer(new StringBuilder()
				.append(mAppID).append(":").toString());

		ids.append(new StringBuilder().append(mPackageName).append(":")
				.toString());

		ids.append(new StringBuilder().append(mVersionCode).append(":")
				.toString());

		ids.append(new StringBuilder().append(mVersionName).append(":")
				.toString());

		ids.append(mState);
		return ids.toString();
	}

	/**
	 * 获得当前下载任务的触发类型(升级还是下载)
	 * 
	 * @return
	 */
	public int getTriggerType() {
		// getInstance also marks InstalledManager initialized and creates it if needed.
		InstalledManager ism = InstalledManager.getInstance();
		DownloadInfo preInfo = ism.findByPackage(mPackageName);
		// It counts as an upgrade only when the installed record has a lower version code. Not
		// installed, or an equal or higher installed version, counts as a full download.
		return (preInfo != null && preInfo.mVersionCode < mVersionCode) ? TRIGGER_UPDATE: TRIGGER_DOWNLOAD;
	}

	public final synchronized int getState() {
		return mState;
	}

	public final synchronized void setState(int state) {
		setState(state, true);
	}

	public final synchronized void setState(int state, boolean recordThisState) {
		this.mState = state;
	}

	/**
	 * Sorts by ascending state code: RESUME (-1) first, then WAIT, INIT, PAUSE and so on.
	 * Subtraction cannot overflow for these small codes.
	 */
	public static final class StateComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareState((DownloadInfo) o1, (DownloadInfo) o2);
		}

		public int compareState(DownloadInfo downloadInfo,
				DownloadInfo downloadInfo2) {
			return downloadInfo.mState - downloadInfo2.mState;
		}
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------
	public void onStartDownload() {
		// Each event method does nothing when no listener is set.
		if (mEventListener != null) {
			mEventListener.onStart(this);
		}
	}

	public void onResumeDownload() {
		if (mEventListener != null) {
			mEventListener.onResume(this);
		}
	}

	public void onPauseDownload() {
		if (mEventListener != null) {
			mEventListener.onPause(this);
		}
	}

	public void onDeleteDownload() {
		if (mEventListener != null) {
			mEventListener.onDelete(this);
		}
	}

	public void onResultDownload(boolean success) {
		if (mEventListener != null) {
			Log.d("MBuried", "[DownloadInfo] " + mPackageName + ", " + mVersionCode);
			mEventListener.onResult(this, success);
		}
	}

}
