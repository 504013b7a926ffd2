/*
 * Holds a list of DownloadInfo records and a list of StateListeners. Every public method locks the
 * store, and the listener list is also locked on its own monitor. Lookups by package, or by
 * package and version, scan in insertion order and return the first match. It implements
 * PackageChangeListener with empty hooks that subclasses override.
 */
package com.mellario.entry;

import com.mellario.receiver.PackageChangeListener;

import java.util.ArrayList;

/**
 * 下载表,下载信息的存放
 * 
 */
public class DownloadStore implements PackageChangeListener {

	/**
	 * Protected so subclasses can scan it. addDownload keeps it free of the same object twice.
	 */
	protected final ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
	private final ArrayList<StateListener> listeners = new ArrayList<StateListener>(
			10);

	public synchronized void addDownload(DownloadInfo dl) {
		if (!this.downloads.contains(dl)) {
			this.downloads.add(dl);
		}
	}

	public synchronized void clearDownloads() {
		downloads.clear();
	}

	/**
	 * Calls equals on each record's package name, so every stored record needs a non-null
	 * mPackageName.
	 */
	public synchronized DownloadInfo findByPackage(String pkg) {
		for (int x = 0, len = downloads.size(); x < len; x++) {
			DownloadInfo info = downloads.get(x);
			if (info.mPackageName.equals(pkg)) {
				return info;
			}
		}
		return null;
	}

	public synchronized DownloadInfo findByPackageAndVersion(String pkg,
			int version) {

		for (int x = 0, len = downloads.size(); x < len; x++) {

			DownloadInfo info = downloads.get(x);

			if (info.mPackageName.equals(pkg) && info.mVersionCode == version) {
				return info;
			}
		}
		return null;
	}

	public synchronized ArrayList<DownloadInfo> getDownloads() {
		return downloads;
	}

	// -----------------------------------------------------------------
	// 监听
	// -----------------------------------------------------------------
	protected synchronized void dispatchStateChanged(int state) {

		// A listener that throws ends the loop for that dispatch; the exception is printed and the
		// listeners after it are not called.
		synchronized (listeners) {
			try {
				for (StateListener outerListener : listeners) {
					outerListener.onStateChanged(state);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public synchronized void addListener(StateListener outerListener) {
		if (outerListener != null) {
			synchronized (listeners) {
				if (!listeners.contains(outerListener)) {
					listeners.add(outerListener);
				}
			}
		}
	}

	public synchronized void removeListener(StateListener outerListener) {
		if (outerListener != null) {
			synchronized (listeners) {
				if (listeners.contains(outerListener)) {
					listeners.remove(outerListener);
				}
			}
		}
	}

	/**
	 * Returns the record only when the list held it; otherwise, including for null, it returns
	 * null.
	 */
	protected synchronized DownloadInfo removeDownload(DownloadInfo info) {
		ArrayList<DownloadInfo> downloads = this.downloads;
		if (!downloads.remove(info)) {
			return null;
		}
		return info;
	}

	/**
	 * Removes only the first record with that package.
	 */
	public synchronized DownloadInfo removeByPackage(String pkg) {
		ArrayList<DownloadInfo> downloads = this.downloads;
		for (int x = 0, len = downloads.size(); x < len; x++) {
			DownloadInfo downloadInfo = downloads.get(x);
			if (downloadInfo.mPackageName.equals(pkg)) {
				return removeDownload(downloadInfo);
			}
		}
		return null;
	}

	public synchronized DownloadInfo removeByPackageAndVersion(String pkg,
			int version) {
		// When nothing matches, the lookup gives null and so does the removal.
		return removeDownload(findByPackageAndVersion(pkg, version));
	}

	public synchronized void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public synchronized int getCount() {
		return downloads == null ? 0 : downloads.size();
	}

	/**
	 * 应用移除
	 */
	@Override
	public void onPackageRemoved(String packageName, int versionCode) {
	}

	/**
	 * 应用更新
	 */
	@Override
	public void onPackageUpdated(String packageName, int oldVersionCode,
			int newVersionCode) {
	}

	// -----------------------------------------------------------------
	// 内部类
	// -----------------------------------------------------------------
	public interface StateListener {
		/**
		 * 当有下载状态发生变化时
		 * 
		 * @param state
		 *            状态
		 */
		void onStateChanged(int state);
	}
}
