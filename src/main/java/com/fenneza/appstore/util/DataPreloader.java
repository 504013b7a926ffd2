/*
 * Starts background threads that fetch app lists over the network, store them in static fields of
 * the application class, and post messages to a handler on the main looper. Each loader checks a
 * ready flag under its own lock, so only its first completed run fetches. Later guess-like and
 * recommend runs still post their message. The guess-like loader merges update and
 * completed-download results into one update list, marks the first entry, and hands the list to
 * background processing in slices of at most fifteen.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.api.ResponseListParser;
import com.fenneza.appstore.api.AppListResponse;
import com.fenneza.appstore.api.request.AppListRequest;
import com.fenneza.appstore.api.request.GuessLikeRequest;
import com.fenneza.appstore.config.AppConfig;
import com.mellario.buried.SessionManager;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background loaders that fill the shared lists in FennezaApplication. Results are announced on the
 * main thread: message 1 for the guess-like and update lists, message 2 for the recommended list.
 */
public class DataPreloader
{
	/**
	 * With fewer pending updates than this, no completed-download app is merged into the update
	 * list.
	 */
	public static final int minGuessCount = 6; //猜你喜欢需要应用数量的客户端最低限制

	
	/**
	 * Bound to the main looper, so every message is handled on the UI thread whichever loader
	 * thread sends it.
	 */
	private static Handler mainHandler = new PreloadHandler(Looper.getMainLooper());
	
	public static void preloadAll() {
		// The guess-like loader runs only when at least one local app is counted, because both of
		// its requests send the local app list. The recommend loader depends on the auto-update
		// setting.
		int localCount = InstalledManager.getInstance().getLocalAppCount();
		if (localCount > 0) {
			new GuessLikeLoader().start();
		}
		
		if(AppConfig.isAutoUpdateEnabled()) {
			new RecommendLoader().start();
		}
	}
	
	public static void preloadDownloadList() {
		int localCount = InstalledManager.getInstance().getLocalAppCount();
		if (localCount > 0) {
			new GuessLikeLoader().start();
		}
	}
	
	public static void preloadTrafficList() {
		new TrafficListLoader().start();
	}
	
	static class GuessLikeLoader extends Thread {
		
		@Override
        public void run() {
			// A networkType of 0 makes the thread exit before taking the lock, so no message is
			// posted.
			if (NetworkClient.networkType == 0) {
				//网络不可用
				return;
			}
			// Concurrent guess-like loaders run one at a time under queueLock. Only the first
			// finds flowReady false and fetches.
			synchronized(FennezaApplication.queueLock) {
				if (!FennezaApplication.flowReady) {
					//获取更新的应用列表
					List<DownloadInfo> updateList = null;
					try {
						ArrayList<DownloadInfo> metaInfo = InstalledManager.getInstance().getLocalApps();
						AppListRequest req = new AppListRequest();
						// A NetworkException leaves updateList null, and buildGuessLikeList turns
						// that into an empty list.
						updateList = AppListResponse.getUpdateApps(req.request(metaInfo));
					} catch (NetworkException e) {
						e.printStackTrace();
					}
					FennezaApplication.pendingUpdateList = updateList;
					
					//获取完成下载列表
					List<DownloadInfo> completedList = null;
					try {
						GuessLikeRequest req = new GuessLikeRequest();
						String respData = req.request(SessionManager.getSessionId(), 2, InstalledManager.getInstance().getLocalApps());
						completedList = ResponseListParser.parse(respData);
					} catch (NetworkException e) {
						e.printStackTrace();
					}
					FennezaApplication.completedList = completedList;
					// flowReady is set even if both requests failed, so later runs only post the
					// refresh message and do not fetch again.
					FennezaApplication.flowReady = true;
					
					//构建猜你喜欢列表
					buildGuessLikeList();
					
					// buildGuessLikeList has just assigned a new list, so appUpdateList is not
					// null here.
					int appUpdateSize = FennezaApplication.appUpdateList.size();
					//第一个应用要显示猜你喜欢面板
					if (FennezaApplication.appUpdateList == null || FennezaApplication.appUpdateList.size() < 1) {
						
					} else {
						// Only index 0 shows the panel, with animation type 0. Every later entry
						// is set to false and -1.
						FennezaApplication.appUpdateList.get(0).showGuessLikePanel = true;
						FennezaApplication.appUpdateList.get(0).mAnimationType = 0;
						for (int i=1; i<appUpdateSize; i++) {
							FennezaApplication.appUpdateList.get(i).showGuessLikePanel = false;
							FennezaApplication.appUpdateList.get(i).mAnimationType = -1;
						}
					}
					
					//每次最多处理15个应用
					synchronized(FennezaApplication.downloadCount) {
						int curCount = FennezaApplication.downloadCount;
						if (curCount < appUpdateSize) {
							int countToLoad = Math.min(curCount + 15, appUpdateSize);
							// subList is a view backed by appUpdateList, not a copy.
							List<DownloadInfo> subList = FennezaApplication.appUpdateList.subList(curCount, countToLoad);
							FennezaApplication.runInBackground(subList);
							FennezaApplication.downloadCount += (countToLoad - curCount);
						}
					}
				}
				//通知主线程刷新界面
				Message msg = mainHandler.obtainMessage();
				msg.what = 1;
				mainHandler.sendMessage(msg);
			}
		}

		/**
		 * A null pending list gives an empty list. Fewer than six pending entries, or no completed
		 * entries, copies the pending list unchanged. Otherwise the first completed app goes just
		 * before the last pending entry. For example, p0 to p5 with c0 gives p0 to p4, then c0,
		 * then p5, which is seven entries because the loop runs to pendingSize inclusive.
		 */
		private void buildGuessLikeList() {
			FennezaApplication.appUpdateList = new ArrayList<DownloadInfo>();
			if (FennezaApplication.pendingUpdateList == null) {
				return;
			}
			int pendingSize = FennezaApplication.pendingUpdateList.size();
			//如果待更新应用数量小于最低应用数量6，直接添加到备用更新列表中
			if (pendingSize < minGuessCount) {
				for (int i=0; i<pendingSize; i++) {
					FennezaApplication.appUpdateList.add(FennezaApplication.pendingUpdateList.get(i));
				}
				return;
			}
			if (FennezaApplication.completedList == null || FennezaApplication.completedList.size() < 1) {
				//完成下载列表为空，直接添加到备用更新列表中
				for (int i=0; i<pendingSize; i++) {
					FennezaApplication.appUpdateList.add(FennezaApplication.pendingUpdateList.get(i));
				}
				return;
			}
			//从完成下载列表中取第一个应用加入到备用更新列表中
			DownloadInfo completedFirst = FennezaApplication.completedList.get(0);
			// The flag marks the inserted completed-download entry so that it can be told apart
			// from real updates.
			completedFirst.isPushUpdate = true;
			int limit = pendingSize + 1;
			for (int i=0; i<limit; i++) {
				if (i < pendingSize - 1) {
					//直接添加待更新列表中的前pendingSize-1个应用到备用更新列表中
					FennezaApplication.appUpdateList.add(FennezaApplication.pendingUpdateList.get(i));
				} else if (i == pendingSize -1) {
					//将完成下载列表的第一个应用插入到倒数第二的位置，在备用更新列表中
					FennezaApplication.appUpdateList.add(completedFirst);
				} else if (i == pendingSize) {
					//将待更新列表的最后一个应用插入到备用更新列表中
					FennezaApplication.appUpdateList.add(FennezaApplication.pendingUpdateList.get(pendingSize - 1));
				}
			}
		}
		
	}
	
	static class TrafficListLoader extends Thread {

		@Override
		public void run() {
			// Only the first run under updateLock fetches. It stores the list in downloadQueue,
			// which is null if the request failed, and sets inited. This loader posts no message.
			synchronized(FennezaApplication.updateLock) {
				if (!FennezaApplication.inited) {
					List<DownloadInfo> appList = null;
					try {
						String sessionId = SessionManager.getSessionId();
						GuessLikeRequest obtainNewApps = new GuessLikeRequest();
						ArrayList<DownloadInfo> localApps = InstalledManager.getInstance().getLocalApps();
						// This loader passes 1 as the second request argument, where the
						// guess-like requests pass 2.
						String respStr = obtainNewApps.request(sessionId, 1, localApps);
						appList = ResponseListParser.parse(respStr);
					} catch (NetworkException e) {
						e.printStackTrace();
					}
					FennezaApplication.downloadQueue = appList;
					FennezaApplication.inited = true;
				}
			}
		}
		
		/**
		 * Decodes the bytes fetched for session key 0 as UTF-8. It returns an empty string when no
		 * bytes come back, when the encoding is unsupported, or when a NetworkException is thrown.
		 */
		private String readUtf8Data() {
			byte[] respData;
			try {
				respData = SessionManager.fetchSessionBytes((short)0);
				if ( null != respData ) {
					try {
						String utf8String = new String(respData, "utf-8");
						return utf8String;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return "";
					}
				}
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			return "";
		}
		
	}
	
	static class RecommendLoader extends Thread {

		@Override
		public void run() {
			// The first run under flowLock fetches push apps into flowPackageList and sets
			// appReady, even if the request failed. Every run posts its message.
			synchronized (FennezaApplication.flowLock) {
				if (!FennezaApplication.appReady) {
					List<DownloadInfo> appList = null;
		            try {
		            	ArrayList<DownloadInfo> metaInfo = InstalledManager.getInstance().getLocalApps();
		    			AppListRequest req = new AppListRequest();
		    			appList = AppListResponse.getPushApps(req.request(metaInfo));
		            } catch (NetworkException e) {
						e.printStackTrace();
					}
		            FennezaApplication.flowPackageList = appList;
		            FennezaApplication.appReady = true;
				}
				Message msg = mainHandler.obtainMessage();
				msg.what = 2;
				mainHandler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Sends the same request as the completed-download step of GuessLikeLoader, but with no lock
	 * or ready flag. It always overwrites completedList, storing null when the request fails.
	 */
	static class FeaturedLoader extends Thread {
		@Override
        public void run() {
			List<DownloadInfo> appList = null;
			try {
				GuessLikeRequest req = new GuessLikeRequest();
				String respData = req.request(SessionManager.getSessionId(), 2, InstalledManager.getInstance().getLocalApps());
				appList = ResponseListParser.parse(respData);
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			FennezaApplication.completedList = appList;
		}
	}
}
