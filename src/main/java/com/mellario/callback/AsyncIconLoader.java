/*
 * Loads icons for Condition objects on the image task queue and reports each result to a handler
 * bound to the main looper. The three load methods each mark a condition as loading and queue an
 * IconTask: two use the normal queue and preloadIcon uses the priority queue. The task tries the
 * shared bitmap cache, then a download through NetworkClient, then a local file, then the
 * installed package's icon, and caches whatever it finds. It then sends a message whose what is
 * the loader's loadMode and whose arg1 and arg2 both hold the list position. The context and cache
 * are static fields that every constructor overwrites, so all loaders and tasks share them.
 */
package com.mellario.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.buried.AppIconUtil;
import com.mellario.cache.BitmapCache;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.ImageTaskQueue;

public class AsyncIconLoader {
	public static final int STATE_IDLE = 0;
	/** 图标正在读取数据 */
	public static final int STATE_LOADING = 1;

	/**
	 * Copied into each IconTask when it is created, so a later setLoadMode call changes only tasks
	 * queued after it.
	 */
	private int loadMode = 0;
	private Handler handler; // 异步消息发送
	MessageListener listener; // 消息回调
	/**
	 * Static because the static IconTask reads it; a loader must be constructed before any task
	 * runs.
	 */
	private static Context appContext; // 应用上下文
	private static BitmapCache imageCache; // 全局图片缓存控制对象

	public AsyncIconLoader(Context context) {
		// Bound to the main looper, so result messages are handled on the main thread whichever
		// worker thread ran the task.
		handler = new IconHandler(this, Looper.getMainLooper());
		appContext = context.getApplicationContext();
		imageCache = BitmapCache.getInstance(appContext);
	}

	/** 设置加载完成后发送消息的what值 */
	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	/** 通用的异步加载 */
	public void loadIcon(int pos, Condition condition) {
		loadIconWithRotation(pos, condition, false);
	}

	/** 加载自动旋转的图标 */
	public void loadIconWithRotation(int pos, Condition condition, boolean rotateLandscape) {
		// Skips a condition already queued; only IconTask.process changes the status away from
		// loading, setting 2 or 3.
		if (condition.mImageStatus == STATE_LOADING) {
			if (condition instanceof DownloadInfo) {
				DownloadInfo dInfo = (DownloadInfo) condition;
				Log.d("asyncLoadIcon", "[" + dInfo.mAppName + "]image is downloading");
			}
			return;
		}

		// Marked before queueing so that a second call made before the task runs is rejected by
		// the check above.
		condition.mImageStatus = STATE_LOADING;
		Runnable r = new IconTask(handler, condition, pos, loadMode, rotateLandscape);
		ImageTaskQueue.add(r);
	}

	/** 图片预加载 */
	public void preloadIcon(int pos, Condition condition, boolean rotateLandscape) {
		if (condition.mImageStatus == STATE_LOADING) {
			return;
		}

		condition.mImageStatus = STATE_LOADING;
		Runnable r = new IconTask(handler, condition, pos, loadMode, rotateLandscape);
		// Same as loadIconWithRotation, except that the task goes through addPriority rather than
		// add and nothing is logged.
		ImageTaskQueue.addPriority(r);
	}

	/**
	 * 静态内部类, 不持有外部类的引用
	 */
	private static class IconTask implements Runnable {
		/**
		 * Holds copies of the handler, position, what value and rotation flag so it needs no
		 * reference to the loader.
		 */
		Handler resultHandler;
		int position;
		Condition condition;
		int messageWhat;
		/** 横向图片是否旋转为纵向 */
		boolean rotateLandscape;

		public IconTask(Handler handler, Condition condition, int position, int messageWhat, boolean rotateLandscape) {
			this.condition = condition;
			this.position = position;
			this.messageWhat = messageWhat;
			resultHandler = handler;
			this.rotateLandscape = rotateLandscape;
		}

		@Override
		public void run() {
			process();
			// Sent after every run, whether loading failed, found nothing or the condition was
			// null.
			Message msg = resultHandler.obtainMessage(messageWhat, position, position);
			msg.sendToTarget();
		}

		private void process() {
			if (condition != null) {
				try {
					loadImage();
					// 2 is stored whenever loadImage returns normally, including an empty key or
					// no bitmap found; 3 when it throws.
					condition.mImageStatus = 2;
				} catch (Exception exception) {
					exception.printStackTrace();
					condition.mImageStatus = 3;
				}
			}
		}

		/** 异常留给最外层捕获 */
		private void loadImage() {
			String cacheKey = condition.getImageKey();
			// With no key nothing is loaded or cached, yet process still records status 2.
			if (TextUtils.isEmpty(cacheKey)) {
				return;
			}
			Bitmap bitmap = (Bitmap) imageCache.getBitmap(cacheKey);
			if (bitmap == null) {
				// 加载远程地址的bitmap
				try {
					// Only a NetworkException is caught here, so a failed download falls through
					// to the local fallbacks; other exceptions reach process.
					if (condition.computeImageUrl()) {
						byte[] bytes = NetworkClient.downloadBytes(condition.getImageUrl());
						if (bytes != null && bytes.length > 0) {
							bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						}
					}
				} catch (NetworkException exception) {
					exception.printStackTrace();
				}

				// 横向图片旋转90度
				if (bitmap != null && rotateLandscape && bitmap.getWidth() > bitmap.getHeight()) {
					// Only a downloaded bitmap can be rotated; for example a 200x100 image becomes
					// 100x200 and the original is recycled.
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.recycle();
					bitmap = bm;
				}

				// 加载本地文件的图片
				if (bitmap == null && condition.mFilePath != null) {
					BitmapDrawable drawable = (BitmapDrawable) AppIconUtil.loadIconFromFile(appContext, condition.mFilePath);
					if (drawable != null) {
						bitmap = drawable.getBitmap();
					}
				}

				// 应用自带的图片
				if (bitmap == null) {
					// Last fallback; this result is cached like any other non-null bitmap.
					bitmap = AppIconUtil.loadIconFromPackage(appContext.getPackageManager(), condition.mPackageName);
				}

				// Misses are not cached, so a later request for the same key tries every source
				// again.
				if (bitmap != null) {
					// 将获取到的Bitmap加入到缓存中
					imageCache.putBitmap(cacheKey, bitmap);
				}
			}
		}
	}

}
