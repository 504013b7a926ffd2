/*
 * Singleton store of installed apps that mirrors its list into a static map keyed by package name.
 * Additions and removals keep the list and the map in step, and some post a state code to a
 * handler on the main looper. loadAll fills the store from a list of Conditions without posting
 * anything. getLocalApps returns the installed records whose packages are not protected.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledManager extends DownloadStore{

	/**
	 * If two records share a package, the later one replaces the earlier one in the map, though
	 * both stay in the list.
	 */
	public static final Map<String, DownloadInfo> installedByPackage  = new HashMap<String, DownloadInfo>(100);

	private Handler handler;
	private  InstalledManager(){
		handler = new InstalledHandler(this,Looper.getMainLooper());
	}

	/**
	 * True after any getInstance call, until reset.
	 */
	public static final boolean isInitialized() {
		return InstalledManager.initialized;
	}

	/**
	 * The base list belongs to the old instance, so the next getInstance starts empty.
	 */
	public static void reset() {
		InstalledManager.instance = null;
		InstalledManager.initialized = false;
		installedByPackage .clear();
	}

	private static boolean initialized = false;
	private static InstalledManager instance;

	public static InstalledManager getInstance() {
		initialized = true;
		if (instance == null) {
			instance = new InstalledManager();
		}
		return instance;
	}

	@Override
	public DownloadInfo findByPackage(String pkgName) {
		ArrayList<DownloadInfo> downloads = this.downloads;
		for (int x = 0, len = downloads.size(); x < len; x++) {
			DownloadInfo downloadInfo = downloads.get(x);
			if (downloadInfo.mPackageName.equals(pkgName)) {
				return downloadInfo;
			}
		}
		return null;
	}

	
	/**
	 * Each element must be a DownloadInfo or the cast throws. Records are added without notifying.
	 */
	public void loadAll(List<Condition> list){
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo installedInfo = (DownloadInfo)list.get(i);
			installedByPackage.put(installedInfo.mPackageName, installedInfo);
			addDownload(installedInfo, false);
		}
	}
	
	public DownloadInfo addDownload(DownloadInfo dli,boolean notify) {
		// A super call is not virtual, so this runs the base add and not the override below.
		super.addDownload(dli);
		installedByPackage.put(dli.mPackageName, dli);
		if (notify) {
			notifyStateChanged(DownloadInfo.STATUS_INSTALLED);
		}
		return dli;
	}
	
	public void notifyStateChanged(int state){
		Message.obtain(handler,state).sendToTarget();
	}
	
	@Override
	public void addDownload(DownloadInfo info) {
		super.addDownload(info);
		installedByPackage.put(info.mPackageName,info);
	}

	@Override
	public DownloadInfo removeDownload(DownloadInfo dli) {
		// The record is returned and DELETE is posted whether or not the list held it.
		super.removeDownload(dli);
		installedByPackage.remove(dli.mPackageName);
		notifyStateChanged(DownloadInfo.STATUS_DELETE);
		return dli;

	}

	@Override
	public DownloadInfo removeByPackage(String pkgName) {
		// The map gives the current record for the package, and the base removal avoids a DELETE
		// message. An unknown package gives null.
		return super.removeDownload(installedByPackage.remove(pkgName));
	}

	@Override
	public DownloadInfo removeByPackageAndVersion(String pkgName, int version) {
		// Matches on package only; the version argument is not used.
		return super.removeDownload(installedByPackage.remove(pkgName));
	}

	public ArrayList<DownloadInfo> getInstalledList() {
		return getDownloads();
	}

	/** Installed apps other than the protected ones, as the update and guess requests send them. */
	public ArrayList<DownloadInfo> getLocalApps() {
		ArrayList<DownloadInfo> apps = new ArrayList<DownloadInfo>();
		// Locking on this matches the synchronized store methods, so they cannot change the list
		// during the scan.
		synchronized (this) {
			for (DownloadInfo info : downloads) {
				if (!com.fenneza.appstore.activity.ProtectedPackages.isProtectedPackage(info.mPackageName)) {
					apps.add(info);
				}
			}
		}
		return apps;
	}

	public int getLocalAppCount() {
		return getLocalApps().size();
	}

	@Override
	public synchronized void clearDownloads() {
		super.clearDownloads();
		installedByPackage.clear();
	}
}
