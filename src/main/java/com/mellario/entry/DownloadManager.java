/*
 * Singleton download store that, besides its base list, splits records into two static lists:
 * finished downloads and active ones, meaning in progress or failed. Each add, state update and
 * removal keeps those lists in step with the store and may post the state code to a handler on the
 * main looper. The first getInstance registers the manager with PackageReciver, and release undoes
 * that and clears everything. A removed package drops its matching record from the store and from
 * both lists.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.receiver.PackageReciver;

import java.util.ArrayList;

/**
 * 管理下载队列信息
 */
public class DownloadManager extends DownloadStore{

	private static DownloadManager instance;

	/**本地下载完成*/
	public static final ArrayList<DownloadInfo> finishedDownloads = new ArrayList<DownloadInfo>(50);
	
	/**本地下载中和出错队列*/
	public static final ArrayList<DownloadInfo> activeDownloads = new ArrayList<DownloadInfo>(50);
	
	private static boolean registered = false;
	private Handler handler;
	
	public static DownloadManager getInstance(){
		if(instance == null){
			instance = new DownloadManager();
		}
		// The flag makes registration happen once per instance lifetime, and release resets it so
		// a new instance registers again.
		if(!registered){
			PackageReciver.addListener(instance);
			registered = true;
		}
		return instance;
	}
	
	private DownloadManager(){
		if (handler == null) {
			handler = new DownloadHandler(this,Looper.getMainLooper());
		}
	}
	
	/**
	 * After release, the next getInstance builds a fresh manager with an empty base list and
	 * registers it again.
	 */
	public static void release(){
		if (instance!= null) {
			instance.clearListeners();
		}
		finishedDownloads.clear();
		activeDownloads.clear();

		PackageReciver.removeListener(instance);
		registered = false;
		instance = null;
	}
	
	/**
	 * Membership uses equals, which DownloadInfo does not override, so it is by identity. A record
	 * goes to the finished list only when already FINISHED; later moves are made by updateState.
	 */
	public DownloadInfo addDownload(DownloadInfo downloadInfo,boolean notify){
		super.addDownload(downloadInfo);
		if(downloadInfo.getState() == DownloadInfo.STATUS_FINISHED){
			if(!finishedDownloads.contains(downloadInfo)){
				finishedDownloads.add(downloadInfo);
			}
		}else{
			if(!activeDownloads.contains(downloadInfo)){
				activeDownloads.add(downloadInfo);
			}
		}
		refresh();
		if (notify) {
			notifyStateChanged(downloadInfo.getState());
		}
		return downloadInfo;
	}
	/** 添加下载，不刷新队列 */
	public DownloadInfo addDownloadNoRefresh(DownloadInfo downloadInfo,boolean notify){
		super.addDownload(downloadInfo);
		if(downloadInfo.getState() == DownloadInfo.STATUS_FINISHED){
			if(!finishedDownloads.contains(downloadInfo)){
				finishedDownloads.add(downloadInfo);
			}
		}else{
			if(!activeDownloads.contains(downloadInfo)){
				activeDownloads.add(downloadInfo);
			}
		}
		if (notify) {
			notifyStateChanged(downloadInfo.getState());
		}
		return downloadInfo;
	}
	
	@Override
	public void onPackageRemoved(String pkg, int version) {
		// Routed to the override below so the two lists are updated along with the store.
		removeByPackageAndVersion(pkg, version);
	}
	
	@Override
	public DownloadInfo removeByPackage(String pkg) {
		DownloadInfo downloadInfo = super.removeByPackage(pkg);
		if (downloadInfo!=null) {
			finishedDownloads.remove(downloadInfo);
			activeDownloads.remove(downloadInfo);
		}
		return downloadInfo;
	}
	@Override
	public DownloadInfo removeByPackageAndVersion(String pkg, int version) {
		DownloadInfo downloadInfo = super.removeByPackageAndVersion(pkg, version);
		if (downloadInfo!=null) {
			finishedDownloads.remove(downloadInfo);
			activeDownloads.remove(downloadInfo);
		}
		return downloadInfo;
	}


	
	/**
	 * 校验下载列表的下载状态
	 */
	public void updateState(DownloadInfo downloadInfo, boolean notify){
		int state = downloadInfo.getState();
		boolean isFinished;
		boolean isActive;
		if (state == DownloadInfo.STATUS_DELETE){
			// remove returns true when the record was in the finished list, so the active list is
			// searched only otherwise.
			if(!finishedDownloads.remove(downloadInfo)){
				
				activeDownloads.remove(downloadInfo);
			}
			super.removeDownload(downloadInfo);
		}else{
			isFinished = finishedDownloads.contains(downloadInfo);
			isActive = activeDownloads.contains(downloadInfo);
			if (state == DownloadInfo.STATUS_FINISHED) {
				if(!isFinished){
					finishedDownloads.add(downloadInfo);
				}
				if (isActive) {
					activeDownloads.remove(downloadInfo);
				}
			}else{
				if(isFinished){
					finishedDownloads.remove(downloadInfo);
				}
				if (state == DownloadInfo.STATUS_FAILURE 
						|| state == DownloadInfo.STATUS_PAUSE
						|| state == DownloadInfo.STATUS_WAIT
						|| state == DownloadInfo.STATUS_RESUME) {
					if(!isActive){
						activeDownloads.add(downloadInfo);
					}
				} else {
					if(isActive){
						activeDownloads.remove(downloadInfo);
					}
				}
			}
		}
		
		if (notify) {
			notifyStateChanged(downloadInfo.getState());
		}
	}

	public DownloadInfo removeDownload(DownloadInfo downloadInfo,boolean notify){
		// The lists are changed only when the store held the entry, and the entry is taken out of
		// both lists.
		if (super.removeDownload(downloadInfo)!=null) {
			//刷新
			refresh();
			if(downloadInfo.getState() == DownloadInfo.STATUS_FINISHED){
				finishedDownloads.remove(downloadInfo);
				activeDownloads.remove(downloadInfo);
			}else{
				activeDownloads.remove(downloadInfo);
				finishedDownloads.remove(downloadInfo);
			}
			if (notify) {
				// Posts DELETE whatever state the record itself holds.
				notifyStateChanged(DownloadInfo.STATUS_DELETE);
			}
			return downloadInfo;
		}
		return null;
	}
	
	/** The store's list of every download, queued, running and finished. */
	public ArrayList<DownloadInfo> getDownloadList() {
		// Returns the store's own list, not a copy, so later changes show in it.
		return getDownloads();
	}

	/** 刷新队列显示，当前为空实现 */
	public void refresh() {
	}

	@Override
	public void clearDownloads() {
		super.clearDownloads();
		activeDownloads.clear();
		finishedDownloads.clear();
	}

	public void notifyStateChanged(int state) {
		if (handler != null) {
			// The state code becomes the message's what field.
			Message.obtain(handler, state).sendToTarget();
		}

	}
}
