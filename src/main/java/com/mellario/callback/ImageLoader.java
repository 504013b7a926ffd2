/*
 * Loads a bitmap for each Condition entry off the main thread and keeps it in a shared BitmapCache
 * under the entry's image key. loadImage and prefetchImage first add the caller's callback to a
 * static map keyed by image key. Unless the entry is already marked downloading, they then mark it
 * and hand a LoadTask to ImageTaskQueue, through its normal or prefetch submission. The task tries
 * the cache, then the entry's http URL, then a file drawable, then the package icon, caches any
 * bitmap found and records finished or error on the entry. Each run ends by posting message 1 with
 * the key to a handler bound to the main looper.
 */
package com.mellario.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;
import com.mellario.cache.BitmapCache;
import com.mellario.entry.Condition;
import com.mellario.task.ImageTaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片下载器
 * 可批量下载图片
 * @see ImageCallback 回调接口
 *
 */
public class ImageLoader {
	
	/**
	 * Created on the first getInstance call. context and cache are static so the static LoadTask
	 * can read them without holding a loader.
	 */
	private static ImageLoader instance;
	private static Context context;
	private static BitmapCache cache;
	/**
	 * Callbacks waiting on each image key. A callback is added to a key's list at most once, and
	 * entries that share a key share one list.
	 */
	static Map<String, ArrayList<ImageCallback>> imageCallbacks = new HashMap<String, ArrayList<ImageCallback>>();
	private Handler handler;
	
	private ImageLoader(){
		// Binding to the main looper makes the completion message from the worker thread get
		// handled on the UI thread.
		handler = new ImageHandler(this, Looper.getMainLooper()); 
		context = MP_Application.context;
		cache = BitmapCache.getInstance(context);
	}

	public static ImageLoader getInstance(){
		if(instance == null){
			instance = new ImageLoader();
		}
		return instance;
		
	}
	
	public static final int  MODE_DEFAULT = 0;
	public static final int  MODE_ALTERNATE = 1;
	
	public void loadImage(Condition condition,ImageCallback imageCallback){
		// Passes false, so wide images are never rotated on this path.
		loadImage(condition, false,imageCallback);
	}
	
	
	public void loadImage(Condition condition,boolean mode,ImageCallback imageCallback){
		
		String imageKey = condition.getImageKey();
		
		// An entry with no key returns before its callback is registered, so that callback is
		// never told about it.
		if(TextUtils.isEmpty(imageKey)){
			return ;
		}
		
		if(imageCallbacks.get(imageKey)!=null){
			if(!imageCallbacks.get(imageKey).contains(imageCallback)){
				imageCallbacks.get(imageKey).add(imageCallback);
			}
		}else{
			ArrayList<ImageCallback> imageCallbackslist = new ArrayList<ImageCallback>();
			imageCallbackslist.add(imageCallback);
			imageCallbacks.put(imageKey, imageCallbackslist);
		}
		
		// The guard is per Condition object, not per key, so two entries with the same key each
		// submit a task. The later one normally finds the bitmap already cached. A status of
		// FINISH or ERROR submits again, and a cached image then costs only a lookup.
		if(condition.mImageStatus != Condition.IMAGE_STATUS_DOWNLOADING){
			condition.mImageStatus = Condition.IMAGE_STATUS_DOWNLOADING;
			
			ImageTaskQueue.submit( new LoadTask(handler, condition,mode));
		}
	}

	/**
	 * Same registration and guard as loadImage, but the task goes through the queue's prefetch
	 * submission instead.
	 */
	public void prefetchImage(Condition condition,boolean mode,ImageCallback imageCallback){
		
		String imageKey = condition.getImageKey();
		
		if(TextUtils.isEmpty(imageKey)){
			return ;
		}
		
		if(imageCallbacks.get(imageKey)!=null){
			if(!imageCallbacks.get(imageKey).contains(imageCallback)){
				imageCallbacks.get(imageKey).add(imageCallback);
			}
		}else{
			ArrayList<ImageCallback> imageCallbackslist = new ArrayList<ImageCallback>();
			imageCallbackslist.add(imageCallback);
			imageCallbacks.put(imageKey, imageCallbackslist);
		}
		
		if(condition.mImageStatus == Condition.IMAGE_STATUS_DOWNLOADING){
			return ;
		}
		condition.mImageStatus  = Condition.IMAGE_STATUS_DOWNLOADING ;
			ImageTaskQueue.submitPrefetch(new LoadTask(handler, condition, mode));
	}
	
	/**
	 * Static, so it keeps no reference to the loader; it reaches the cache and context through the
	 * static fields.
	 */
	private static class LoadTask implements Runnable{

		Condition condition;
		Handler handler;
		boolean rotate;
	
		public LoadTask(Handler handler,Condition condition,boolean mode){
			this.condition = condition;
			this.handler = handler;
			this.rotate = mode;
		}
		
		@Override
		public void run() {
			execute();
			// Sent after success and failure alike. A null key is sent as "" so the message object
			// is never null.
			handler.obtainMessage(1, condition.getImageKey()==null?"":condition.getImageKey()).sendToTarget();

		}
		
		private void execute() {
			if(condition!=null){
				try {
					loadBitmap();
					// Reached even when every source gave no bitmap, because loadBitmap handles
					// NetworkException itself. Only other exceptions, such as a failed
					// BitmapDrawable cast, lead to ERROR.
					condition.mImageStatus = Condition.IMAGE_STATUS_FINISH;
				} catch (Exception e) {
					e.printStackTrace();
					condition.mImageStatus = Condition.IMAGE_STATUS_ERROR;
				}
			}
		}

		private void loadBitmap() {
			
			String imageKey = condition.getImageKey();
			if(!TextUtils.isEmpty(imageKey)){
			
				// A cache hit skips every source below.
				Bitmap bitmap = (Bitmap) cache.get(imageKey);
				if (bitmap == null) {
					try {
						// True only for a non-empty URL beginning with "http", which also covers
						// https.
						if(condition.computeImageUrl()){
							byte[] data = NetworkClient.downloadBytes(condition.getImageUrl());
							if (data != null && data.length > 0) {
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								// 横向图片按需旋转为竖向
								if(rotate && bitmap!=null){
									// Only wider-than-tall images turn 90 degrees, for example
									// 800x600 becomes 600x800. The source bitmap is recycled once
									// the rotated copy exists.
									if(bitmap.getWidth() > bitmap.getHeight()){
										Matrix matrix = new Matrix();
										matrix.postRotate(90);
										Bitmap xBitmap = Bitmap.createBitmap(bitmap, 0, 0,
												bitmap.getWidth(), bitmap.getHeight(), matrix,
												true);
										bitmap.recycle();
										bitmap = xBitmap;
									}
								}
							}
						}
					} catch (NetworkException e) {
						e.printStackTrace();
					}
					// Fallback order is the local file's drawable, then the installed package's
					// icon.
					if (bitmap == null && condition.mFilePath!=null) {
						Drawable fileDrawable = AppIconUtil.getFileDrawable(context, condition.mFilePath);
						if(fileDrawable!=null){
							bitmap =  ((BitmapDrawable) fileDrawable).getBitmap();
						}
					}
					if(bitmap == null){
						bitmap = AppIconUtil.getPackageIcon(context.getPackageManager(),condition.mPackageName);
					}
					// A null result is not cached, so a later call tries every source again.
					if(bitmap!=null){
						cache.put(imageKey, bitmap);
					}
				}
				
			}
		}
	}
	
	
}
