/*
 * A singleton created on first use that loads a promoted-app list on an image task queue and
 * stores the result in the application's downloadingList field. It then asks a handler on the main
 * looper to refresh. DataChangeListeners registered through the static methods are called by
 * notifyListeners.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.api.GuessResponse;
import com.fenneza.appstore.api.request.AdRequest;
import com.fenneza.appstore.listener.DataChangeListener;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.ImageTaskQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广位应用管理，请求网络数据，刷新页面等操作
 *
 */
public class PromotionManager {

	private static PromotionManager instance;
	
	/**
	 * The list also serves as the lock shared by add, remove and notify.
	 */
	public static List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();
	
	private Handler handler = new PromotionHandler(this, Looper.getMainLooper());
	
	private PromotionManager() {
		
	}
	
	public static PromotionManager getInstance() {
		if(instance == null) {
			instance = new PromotionManager();
		}
		return instance;
	}
	
	public static void addListener(DataChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

    public static void removeListener(DataChangeListener l) {
    	synchronized (listeners) {
    		listeners.remove(l);
    	}
	}
    
    final void notifyListeners() {
		synchronized (listeners) {
			// The size is read once, and every listener is called while the lock is held.
			for (int i=0, size=listeners.size(); i<size; i++) {
				listeners.get(i).onDataChanged();
			}
		}
	}
	
	public void requestRefresh() {
		// Removing any pending message 1 first collapses repeated refresh requests into a single
		// queued message.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	AdLoadTask adTask;
	public void startAdTask() {
		// adTask is never cleared in this class, so the ad request runs at most once per manager
		// instance.
		if ( null == adTask ) {
			adTask = new AdLoadTask();
			ImageTaskQueue.submit(adTask);
		}
	}
	
	class AdLoadTask implements Runnable {

		@Override
		public void run() {
			AdRequest req = new AdRequest();
			AdRequest resp = req.request(0, 0, 11);
			List<DownloadInfo> respList = null;
			respList = GuessResponse.getGuessApps(resp);
			// The result is stored even when it is null. The refresh is then requested from this
			// background thread through the main-looper handler.
			FennezaApplication.downloadingList = respList;
			requestRefresh();
		}
		
	}
}
