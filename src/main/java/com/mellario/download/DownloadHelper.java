/*
 * Downloads an application package into a temporary file in one or two byte-range chunks that run
 * in parallel, resumes from progress saved in a database, and renames the file to .apk once every
 * byte has arrived. DownloadTask runs on a RequestThread, builds the request packet and hands it
 * to Downloader.download. That method skips the work if a matching apk already exists, gets the
 * file size, picks SD card or phone storage, then starts ChunkWorker threads and polls them.
 * Workers update the shared chunkProgress and downloadedBytes, and saveProgress copies
 * chunkProgress to the database. The listener gets state 0 for done, 1 for failure and 2 when the
 * transfer starts.
 */
package com.mellario.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mellario.entry.DownloadEventListener;
import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.FeatureFlags;
import com.mellario.buried.PacketBuffer;
import com.mellario.cache.ByteCache;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.codec.StructDecoder;
import com.mellario.download.DownloadDatabase.ApkInfoDao;
import com.mellario.download.DownloadDatabase.DownloadLogDao;
import com.mellario.download.mm.Verify;
import com.mellario.download.tianyi.TianyiVerify;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.ImageTaskQueue;
import com.mellario.thread.RequestThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadHelper {

	/** 单个线程每次请求的默认分块大小，160K */
	private static final int SMALL_CHUNK_SIZE = 1024*160;

	static final int MAX_RETRIES = 6;

	static final int MAX_THREADS = 5;

	static final String BATCH_INFO_KEY = "infos:beatch";
	
	/**
	 * Optional folder name added under the external download directory by getExternalDir; empty or
	 * null means no extra level.
	 */
	public static String subDir;

	/** 已创建的下载线程计数，用于线程命名 */
	private static int threadCounter = 0;

	/**
	 * State and event codes share the values 1 to 4.
	 */
	static final int STATE_INIT = 0x01;

	static final int STATE_RUNNING = 0x02;

	static final int STATE_WAITING = 0x03;

	static final int STATE_PAUSED = 0x04;

	static final int EVENT_WAITING = 0x03;

	static final int EVENT_RUNNING = 0x02;

	static final int EVENT_PAUSED = 0x04;

	static final int EVENT_INIT = 0x01;

	/**
	 * 应用下载任务工作类
	 */
	final static class DownloadTask implements Runnable {

		private final Downloader downloader = new Downloader();

		private Context context;

		private DownloadInfo info;

		/**
		 * The RequestThread that executes run; cancel uses it to abort a request that is still in
		 * progress.
		 */
		private RequestThread thread;

		private boolean running;

		/**
		 * Passed to download as openStore; when true, the size probe and every chunk request use
		 * the /openstore/download packet endpoint.
		 */
		private boolean loading;

		public DownloadTask(Context context, DownloadInfo info) {
			this.context = context;
			this.info = info;
		}

		public DownloadInfo getInfo() {
			return info;
		}

		public boolean isRunning() {
			return running;
		}

		/**
		 * Only sets a flag that the downloader's wait loop polls; the running request is aborted
		 * directly only while prepareDownload is still in progress and the info state is 8.
		 */
		public synchronized void cancel() {
			downloader.cancelled = true;
			if (thread != null && downloader.waitingForSpace
					&& info.getState() == 8) {
				thread.abort();
			}
		}

		@Override
		public void run() {

			running = true;
			// The cast requires this task to be run on a RequestThread; on any other thread it
			// throws ClassCastException.
			thread = (RequestThread)Thread.currentThread();
			downloader.download(context,buildRequest(), info,new DownloadTaskListener(this),loading);
			running = false;
			
		}
		

		/**
		 * 构造应用下载请求包
		 * @return
		 */
		private PacketBuffer buildRequest() {

			// 构造协议包
			PacketBuffer st = new PacketBuffer();
			// Writes the app id and version code, then the channel and access path as byte fields
			// under the numeric tags the server expects; chunk requests later append range tags to
			// a copy of these bytes.
			st.writeTaggedInt(2000, info.mAppID);
			st.writeTaggedInt(2001, info.mVersionCode);
			st.writeTaggedBytes(83,
					AppIconUtil.toBytes(DeviceInfo2.appChannel));
			st.writeTaggedBytes(2027,
					AppIconUtil.toBytes(info.mAccessPath));
			return st;
		}
		/**
		 * 从缓存中恢复下载事件监听器
		 * @param info
		 */
		final void loadListener(DownloadInfo info){
			
			// Looks up the serialized listener under the key for this info; a missing or empty
			// entry leaves the info's listener unchanged, and so does a decode failure, which is
			// only printed.
			ByteCache bc_l = ByteCache.getInstance(MP_Application.context);
			byte[] listens = bc_l.get((Object) DownloadEventListener.getCacheKey(info));
			if(listens != null && listens.length > 0){
				StructDecoder<DownloadEventListener> decoder = new StructDecoder<DownloadEventListener>();
				DownloadEventListener cachedListener = null;
				try {
					cachedListener = decoder.decode(listens, 0, listens.length,
							DownloadEventListener.class);
					info.setmEventListener(cachedListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 应用下载工作类：可自动在手机和sd卡之间切换存储，可自动支持断点续传和重试，可支持下载大文件
	 * 
	 */
	private static class Downloader {

		/**
		 * Number of bytes read from a packet reply before the file data; the int at byte 8 must be
		 * 2000 for the reply to count as valid.
		 */
		private static final int HEADER_SIZE = 20;

		/** 缓存 */
		private static final int BUFFER_SIZE = 8192;

		/**
		 * Bytes assigned to each chunk, rounded up so the chunks cover the whole file; the last
		 * chunk's end is clipped to totalSize - 1, so it may be shorter.
		 */
		private int chunkSize;

		/** 工作线程组 */
		private ChunkWorker[] chunkWorkers;

		/** 文件大小 */
		private int totalSize = 0;

		/** 临时文件 */
		private File tempFile;

		/** 应用下载参数对象：应用ID，版本等 */
		private DownloadInfo info;

		/** 存储路径 */
		private File saveDir;

		/** 下载数据库 */
		private DownloadLogDao taskDb;

		/** 断点续传参数 */
		private DownloadLogDao.DownloadProgress progressRecord;

		/**
		 * True while prepareDownload contacts the server, and cleared once it succeeds; cancel
		 * reads it to decide whether to abort the thread.
		 */
		private boolean waitingForSpace;

		/** 是否使用原临时文件 */
		private boolean useExistingFile = true;

		private enum StorageType {
			PHONE, SDCARD;
		}

		private StorageType storageType = StorageType.SDCARD;

		/**
		 * Maps each 1-based chunk index to the bytes already written in that chunk; worker threads
		 * update it concurrently, hence the concurrent map.
		 */
		private final Map<Integer, Integer> chunkProgress = new ConcurrentHashMap<Integer, Integer>();

		/**
		 * Total bytes received across all chunks; the download counts as successful only when this
		 * equals totalSize exactly.
		 */
		private final AtomicInteger downloadedBytes = new AtomicInteger();

		/** 停止标记 */
		private boolean cancelled = false;

		private PacketBuffer requestParams;

		/**
		 * 下载方法
		 * 
		 * @param context
		 * @param req
		 * @param listener
		 */
		public void download(Context context, PacketBuffer req,
				DownloadInfo info, AppState.DownloadListener listener, boolean openStore) {

			// Loads any saved progress for this app before prepareDownload, because both
			// prepareDownload and prepareStorage decide whether to resume from it.
			this.info = info;
			taskDb = DownloadLogDao
					.getInstance(context);
			progressRecord = taskDb.queryProgress(info.mAppID);
			this.requestParams = req;
			
			/*判断是否已经下载过*/
			if (DownloadHelper.isDownloaded(context, info)) {
				if (listener != null) {
					listener.onStateChanged(info, null, 0);
				}
				return;
			}

			String errMsg = null;
			boolean isSuccess = false;
			// Stays true during the network size probe so cancel can abort that request, and
			// becomes false before the chunk transfer starts.
			waitingForSpace = true;
			// 下载准备
			if (prepareDownload(context,req, listener, openStore)) {
				waitingForSpace = false;

				totalSize = info.mFileSize;
				if (totalSize > 0) {
					// 计算下载线程数
					int chunks = (totalSize > (1024 * 1024 * 4)) ? 2 : 1;// 大的分2块
					chunkWorkers = new ChunkWorker[chunks];
					// 存储准备
					if (prepareStorage(context, chunks)) {
						// 分配每个线程需要下载的大小
						if (totalSize % chunks == 0) {
							chunkSize = totalSize / chunks;
						} else {
							chunkSize = (totalSize - 1) / chunks + 1;
						}
						isSuccess = downloadChunks(listener,openStore);
					}else{
						errMsg = "手机磁盘空间不足!";
					}
				}
				// A totalSize of zero or less skips the transfer, and the listener then gets state
				// 1 with a null message.
				if (listener != null) {
					listener.onStateChanged(info, errMsg,
							isSuccess ? 0 : 1);
					
				}
			}

		}
		
		private class ChunkWorker implements Runnable {

			private final String url;

			private final File file;

			private final int chunkSize;

			/**
			 * Bytes already written within this chunk, taken from saved progress; -1 marks the
			 * worker as failed, and the wait loop stops all workers when it sees this.
			 */
			private int offset;

			private final int index;

			private final Downloader downloader;

			private boolean aborted;

			private boolean finished = false;

			private RequestThread thread;

			private final PacketBuffer params;
			
			private final boolean useOldProtocol;

			public ChunkWorker(Downloader downloader, String url, File file,
					int chunkSize, int offset, int index,
					PacketBuffer params,boolean useOldProtocol) {
				this.url = url;
				this.file = file;
				this.chunkSize = chunkSize;
				this.downloader = downloader;
				this.index = index;
				this.offset = offset;
				this.params = params;
				this.useOldProtocol = useOldProtocol;
			}

			@Override
			public void run() {
				RandomAccessFile raf = null;
				int start;
				int end;
				int remaining = 0;

				// When chooseStorage created a fresh temp file, saved offsets are meaningless, so
				// the chunk restarts at zero and the shared counter is cleared.
				if (!useExistingFile) {
					this.offset = 0;
					downloader.downloadedBytes.set(0);
				}
				if (this.offset == chunkSize) {
					finished = true;
					this.offset = -1;
					return;
				}

				try {
					raf = new RandomAccessFile(this.file, "rw");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					this.offset = -1;
					finished = false;
					return;
				}
				// Converts the in-chunk offset to absolute file positions. For example, index 2,
				// chunkSize 2500001 and offset 100000 give start 2600001, and end 5000001 is
				// clipped to totalSize - 1.
				start = this.chunkSize * (this.index - 1) + this.offset;
				end = this.chunkSize * this.index - 1;

				if (end > (downloader.totalSize - 1)) {
					end = downloader.totalSize - 1;
				}

				// Holds one less than the byte count; each downloadRange result is subtracted, so
				// it reaches exactly -1 only when the whole chunk has been written, and that is
				// the sole condition for finished.
				remaining = (end - start);
				try {

					// 网络类型为 2 时每次请求 800K，否则使用默认分块大小
					int step = NetworkClient.networkType == 2 ? 819200 : SMALL_CHUNK_SIZE;
					// Splits the chunk into requests of step bytes, rounding up. Each pass covers
					// from start + n * step to step - 1 bytes later, and the last pass is clipped
					// to end.
					int loops = (remaining + step - 1)
							/ step;

					int from = start;
					int to = from;
					for (int _loops = 0; _loops < loops; ++_loops) {

						from = start + _loops * step;

						to = from + step - 1;
						if (to > end) {
							to = end;
						}

						remaining -= downloadRange(raf, from, to);
						// offset 为 -1 表示该线程下载失败
						if (this.offset == -1 || aborted) {
							finished = remaining == -1;
							break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					finished = remaining == -1;
				} finally {
					finished = remaining == -1 ? true : false;
					if (!finished) {
						this.offset = -1;
					}
					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					//主动清理此线程栈
					RequestThread tThread = (RequestThread)Thread.currentThread();
					tThread.uncaughtException(tThread, null);
				}

			}

			/**
			 * Makes at most two attempts at the range. On an IOException the bytes that
			 * fetchStream wrote before failing are still counted by reading how far offset moved,
			 * and the second attempt resumes right after them. A second failure marks the worker
			 * failed.
			 */
			private int downloadRange(RandomAccessFile raf, int start, int end) {
				int length = end - start + 1;
				int downloaded = 0;
				int retries = 0;
				while (retries <= 1) {
					// stops once this worker has failed
					if (offset == -1) {
						break;
					}
					// actual transfer of bytes
					int preOffset = (offset);
					try {
						downloaded += fetchStream(raf, start + downloaded,
								start + downloaded + (length - downloaded) - 1);
					} catch (IOException exc) {
						exc.printStackTrace();
						downloaded += offset - preOffset;
						//主动清理此线程栈
						RequestThread tThread = (RequestThread)Thread.currentThread();
						tThread.uncaughtException(tThread, null);
						if (retries == 1) {
							offset = -1;
							break;
						}
					}
					retries++;

					// if current attempt downloads the required amount of
					// data, breaks out of retry loop
					if (downloaded + start == end + 1) {
						break;
					}
					
				}
				return downloaded;
			}

			/**
			 * Uses the tagged-packet protocol when the old protocol is chosen or HTTP download is
			 * disabled, adding the range under tags 2009 and 2010; otherwise it opens an HTTP
			 * range stream for the app. A NetworkException marks the worker failed and returns 0
			 * instead of throwing, so downloadRange does not retry.
			 */
			private int fetchStream(RandomAccessFile raf, int start, int end)
					throws IOException {
				int downloaded = 0;
				InputStream stream = null;
				try {
					
					if (useOldProtocol || !FeatureFlags.useHttpDownload) {
						PacketBuffer packetStream = new PacketBuffer();
						
						if (params != null) {
							packetStream.writeBytes(params.toByteArray());
							packetStream.writeTaggedInt(
									2009, start);
							packetStream.writeTaggedInt(
									2010, end);
						}
						if (useOldProtocol) {
							stream = NetworkClient.openPostStream(
									"/openstore/download", packetStream);
						} else {
							stream = NetworkClient.openPostStream(url,
									packetStream);
						}
					} else {
						stream = NetworkClient.openRangeStream("/apk", info.mAppID, info.mVersionCode, start, end, info.mDownloadUrl, DeviceInfo2.appChannel);
					}

				} catch (NetworkException e) {
					e.printStackTrace();
					offset = -1;
					// no retries
					thread.getRequest().isAborted();
					return downloaded;
				}
				

				try {
					// && binds tighter than ||, so checkHeader runs only for packet replies; HTTP
					// range streams are written starting from their first byte.
					if (!useOldProtocol && FeatureFlags.useHttpDownload || checkHeader(stream)) {
						raf.seek(start);

						byte[] buffer = new byte[BUFFER_SIZE];
						long lastTime = System.currentTimeMillis();// 记录线程开始的时间
						// Writes each buffer at the seek position, so chunks can fill the
						// preallocated file in any order; offset and the shared counter grow by
						// the same amount.
						while (!aborted) {

							int length = stream.read(buffer);
							if (length == -1) {
								break;
							}

							raf.write(buffer, 0, length);

							downloaded += length;

							offset += length;// 保存需要保存的offset数据位置

							// 检测时间差，如果达到了则调用下载进度保存到数据库中
							long _now = System.currentTimeMillis();
							// Saves progress to the database at most about once every three
							// seconds during the transfer, and once more when the stream ends.
							if (_now - lastTime > 3 * 1000L) {
								lastTime = _now;
								if (offset > 0) {
									saveProgress(index, offset);// 保存数据库中
								}
							}

							downloader.downloadedBytes.addAndGet(length);
						}
						// 流结束后，再次保存最终的offset值
						if (offset > 0) {// force save
							saveProgress(index, offset);
						}
					} else {
						/*链接已失效*/
						offset = -1;
					}
				} catch (IOException exc) {
					/* obvious reasons, eg. http errors */
					if (offset > 0) {// force save
						saveProgress(index, offset);
					}
					exc.printStackTrace();
					throw exc;
				} finally {
					AppIconUtil.closeQuietly(stream);
				}
				return downloaded;
			}

			/**
			 * Reads up to 20 header bytes, stopping early if the worker is aborted, then accepts
			 * the reply only if the int at byte 8 is 2000. It then skips 12 more bytes before the
			 * file data; any read or skip error counts as a rejected header.
			 */
			private boolean checkHeader(InputStream stream) {
				byte[] header = new byte[HEADER_SIZE];
				int read = 0;
				int len = 0;
				try {
					while (len != -1 && read < HEADER_SIZE) {
						if (aborted) {
							break;
						}
						len = stream.read(header, read, HEADER_SIZE - read);
						read += len;
					}
				} catch (Exception e) {
					return false;
				}
				if (!aborted && (ByteUtils.readIntOrdered(header, 8, true) == 2000)) {
					try {
						stream.skip(12);
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}
				return false;
			}

			void abort() {
				aborted = true;
				if (thread != null) {
					thread.abort();
				}
			}

			/**
			 * The counter names each thread t_1, t_2 and so on, and the modulo keeps it within int
			 * range; threads run one step below normal priority.
			 */
			void start() {
				threadCounter++;
				threadCounter = threadCounter % Integer.MAX_VALUE;// 取余，防止过大。
				thread = new RequestThread(("t_" + threadCounter),
						Thread.NORM_PRIORITY - 1, this);
				thread.start();
			}

		}

		/**
		 * 检查断点续传，并设置断点参数
		 * @param context
		 * @param listener
		 * @param loading
		 * @return
		 */
		private boolean prepareDownload(Context context,PacketBuffer ust,AppState.DownloadListener listener, boolean loading) {

			/*是否存在临时文件缓存*/
			if (progressRecord != null && info.mVersionCode == progressRecord.appVersion
					&& progressRecord.appSize > 0) {
				totalSize = progressRecord.appSize;
				info.mFileSize = totalSize;//再取回保存的原文件长度
				if(FeatureFlags.useHttpDownload){
					info.onResumeDownload();
				}
			} else {

				info.onStartDownload();
				/**
				 * 使用原下载接口
				 */
				if(loading || !FeatureFlags.useHttpDownload){
					PacketBuffer st = new PacketBuffer();
					st.writeBytes(ust.toByteArray());
					st.writeTaggedInt(2009, 0);
					st.writeTaggedInt(2010, 1024);
					
					byte[] ret = null;
					try {
						if(loading){
							ret = NetworkClient.postToMain("/openstore/download",
									st);
						}else{
							ret = NetworkClient.postToMain("/app/apk",
									st);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onStateChanged(info, e.getMessage(),
									1);
						}
						return false;
					}
					
					int cmd = ByteUtils.readIntOrdered(ret, 8, true);
					
					if(cmd!=2000){//下载出错
						// Error replies carry a message length at byte 12 and text from byte 16;
						// the length is clamped to what the reply holds. For example, a 40-byte
						// reply declaring 100 yields 24 bytes of text.
						int len = ByteUtils.readIntOrdered(ret, 12, true);
						len = Math.max(0, Math.min(len, ret.length - 16));
						final String error = new String(ret, 16, len);
						if (listener != null) {
							listener.onStateChanged(info, error,
									1);
						}
						return false;
					}else{
						totalSize = ByteUtils.readIntOrdered(ret, 20, true);
						info.mFileSize = totalSize;
					}
				}else{
					
					try {
						// Without a download URL, only sources 3 and 4 can continue, and only
						// after their check passes with a non-empty app name; the info is then
						// written to the apk table before the size is requested.
						if(TextUtils.isEmpty(info.mDownloadUrl)){
							if(info.mAppSource == 3){
								if(!TextUtils.isEmpty(DeviceInfo2.appName) && 
										Verify.check(context, info, DeviceInfo2.appName)){
								}else{
									if (listener != null) {
										listener.onStateChanged(info, "FromMM",
												1);
									}
									return false;
								}
							}else if(info.mAppSource == 4){
								if(!TextUtils.isEmpty(DeviceInfo2.appName) && 
										TianyiVerify.check(DeviceInfo2.appName,info)){
								}else{
									if (listener != null) {
										listener.onStateChanged(info, "FromTianYi",
												1);
									}
									return false;
								}
							}else{
								if (listener != null) {
									listener.onStateChanged(info, "FromUnknow",
											1);
								}
								return false;
							}
							
							//更新数据库
							ApkInfoDao apk_d = ApkInfoDao.getInstance(context);
							apk_d.update(info);
							
						}
						totalSize = NetworkClient.getFileSize("/apk", info.mAppID,
								info.mVersionCode, 0, 1024 , info.mDownloadUrl, DeviceInfo2.appChannel);
					} catch (Exception e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onStateChanged(info, e.getMessage(),
									1);
						}
						return false;
					}
					
					info.mFileSize = totalSize;
				}
			}
			return true;
		}

		/**
		 * 选择保存路径，和保存临时文件
		 * @param context
		 * @param chunks
		 * @return
		 */
		private boolean prepareStorage(Context context, int chunks) {
			// Saved chunk offsets are reused only when the version and chunk count both match and
			// some bytes were already counted; the saved location then becomes the preferred
			// storage. Any other case rewrites the record with zero offsets and prefers the SD
			// card.
			StorageType storage = StorageType.SDCARD;
			if (progressRecord == null) {
				resetProgress(storage, chunks);
			} else {
				if (progressRecord.appVersion == info.mVersionCode
						&& progressRecord.threadCount == chunks) {
					// 取回各个附件的断点位置
					downloadedBytes.set(progressRecord.downloaded);
					chunkProgress.putAll(progressRecord.threadProgress);
					if (downloadedBytes.get() > 0) {
						// 取回保存路径
						storage = StorageType
								.valueOf(progressRecord.location);
					} else {
						resetProgress(storage, chunks);
					}
				} else {
					resetProgress(storage, chunks);
				}
			}
			// 选择和检查存储空间
			saveDir = chooseStorage(context, storage);
			return saveDir != null;
		}

		/**
		 * Writes the whole chunk map, not just this chunk, together with the version and the
		 * storage type currently in use.
		 */
		protected void saveProgress(int index, int offset) {
			chunkProgress.put(index, offset);
			taskDb.updateThreads(info.mAppID, chunkProgress,
					Integer.toString(info.mVersionCode), storageType.name());
		}

		/**
		 * Replaces the database record with zero offsets for chunks 1 to chunks and the current
		 * totalSize; totalSize must already be set, because it is stored in the new record.
		 */
		private void resetProgress(StorageType storage, int chunks) {
			taskDb.deleteByAppId(info.mAppID);
			chunkProgress.clear();
			for (int i = 0; i < chunks; i++) {
				chunkProgress.put((i + 1), 0);
			}
			downloadedBytes.set(0);
			taskDb.insertThreads(info.mAppID, chunkProgress, totalSize,
					Integer.toString(info.mVersionCode), storage.name());

		}

		/**
		 * 不同的路径检查磁盘空间的方法稍有不同
		 * 
		 * @param saveDir
		 * @param isExisted
		 * @return
		 */
		private boolean checkSpacePhone(File saveDir, boolean isExisted) {
			// An existing temp file whose length differs from totalSize is treated as damaged, so
			// it is deleted, its progress is zeroed and it is recreated. An existing file of the
			// right length is kept without a space check. chunkWorkers must already be allocated,
			// because its length sets how many entries are reset.
			if (isExisted) {
				// 检查临时文件是否完整
				if (totalSize != tempFile.length()) {
					tempFile.delete();
					downloadedBytes.set(0);
					// 重置保存的下载进度记录
					for (int i = 0; i < chunkWorkers.length; i++) {
						chunkProgress.put((i + 1), 0);
					}
					if (!AppIconUtil.hasInternalSpace(totalSize)) {
						return false;
					}
					createTempFile(saveDir);
				}
			} else {
				// 检查磁盘空间
				if (!AppIconUtil.hasInternalSpace(totalSize)) {
					return false;
				}
				createTempFile(saveDir);
			}
			return true;
		}

		/**
		 * 不同的路径检查磁盘空间的方法稍有不同
		 * 
		 * @param saveDir
		 * @param isExisted
		 * @return
		 */
		private boolean checkSpaceSdcard(File saveDir, boolean isExisted) {
			// Same rules as checkSpacePhone, but free space is checked on external storage.
			if (isExisted) {
				// 检查临时文件是否完整
				if (totalSize != tempFile.length()) {
					tempFile.delete();
					downloadedBytes.set(0);
					// 重置保存的下载进度记录
					for (int i = 0; i < chunkWorkers.length; i++) {
						chunkProgress.put((i + 1), 0);
					}
					if (!AppIconUtil.hasExternalSpace(totalSize)) {
						return false;
					}
					createTempFile(saveDir);
				}
			} else {
				// 检查磁盘空间
				if (!AppIconUtil.hasExternalSpace(totalSize)) {
					return false;
				}
				createTempFile(saveDir);
			}
			return true;
		}

		/**
		 * 创建临时文件
		 * @param saveDir
		 * @return 临时文件是否已存在
		 */
		private boolean createTempFile(File saveDir) {
			// Names the file from the app's file key plus .tmp and records that path on the info.
			// A creation failure is only printed, and the method still returns false.
			boolean isExisted = true;
			tempFile = new File(saveDir, AppState.getFileKey(info) + ".tmp");
			info.mFilePath = tempFile.getPath();

			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isExisted = false;
			}

			return isExisted;
		}

		private boolean downloadChunks(AppState.DownloadListener listener,
				boolean openStore) {

			boolean isSuccess = false;
			info.mDownProgress = downloadedBytes.get();
			if (listener != null) {
				listener.onStateChanged(info, null, 2);
			}

			// 初始化相关的文件
			try {
				// Sets an empty temp file to the full size, so every worker can seek to its own
				// start position.
				RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
				try {
					if (totalSize > 0 && tempFile.length() == 0) {
						raf.setLength(totalSize);
					}
				} finally {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return isSuccess;
			}

			int chunks = chunkWorkers.length;
			startChunks(chunks,openStore);

			boolean completed = false;
			waitLoop:
			while (!completed && !cancelled) {
				waitBriefly();
				listener.onProgress(info, downloadedBytes.get());
				completed = true;
				for (int i = 0; i < chunks; i++) {
					if (chunkWorkers[i] == null)
						continue;
					if (!chunkWorkers[i].finished) {
						// 有线程下载失败时结束等待
						if (chunkWorkers[i].offset == -1) {
							break waitLoop;
						}
						completed = false;
					}
				}
			}
			// Stops every worker, including on success, then waits briefly so the final counter
			// value can settle before it is compared.
			for (int i = 0; i < chunks; i++) {
				if (chunkWorkers[i] == null)
					continue;
				chunkWorkers[i].abort();
			}
			waitBriefly();
			isSuccess = downloadedBytes.get() == totalSize;
			if (listener != null) {
				listener.onProgress(info, downloadedBytes.get());
			}
			if (isSuccess) {
				info.mDownProgress = totalSize;
				finishDownload();
			}
			return isSuccess;
		}

		private void finishDownload() {

			// Replaces any older apk with the same key. The database record is removed only after
			// the rename, so a failed rename still leaves no resume record.
			File file = new File(saveDir, AppState.getFileKey(info) + ".apk");
			if (file.exists()) {
				file.delete();
			}
			tempFile.renameTo(file);
			tempFile.delete();
			taskDb.deleteByAppId(info.mAppID);
			info.mFilePath = file.getPath();
			
			/*如果是手机存储，则需要对文件添加可读权限*/
			if(storageType == StorageType.PHONE){
				Process p = null;
				String command = "chmod 644 " + info.mFilePath;
				try {
					p = Runtime.getRuntime().exec(command);
					p.waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (p != null) {
						p.destroy();
					}
				}
			}
		}

		private void startChunks(int chunks,boolean openStore) {
			for (int i = 0; i < chunks; i++) {
				// Skips chunks whose saved offset already equals chunkSize, and starts none once
				// the total is reached. Their slots stay null, and the wait loop treats them as
				// done.
				if ( chunkProgress.get(i + 1) < chunkSize
						&& downloadedBytes.get() < totalSize) {
					chunkWorkers[i] = new ChunkWorker(this,
							"/app/apk", tempFile, chunkSize,
							chunkProgress.get((i + 1)), i + 1, requestParams,openStore);
					chunkWorkers[i].start();
				}
			}
		}

		/**
		 * Pauses up to 50 ms on this downloader's monitor and only prints an interrupt.
		 */
		private void waitBriefly() {
			synchronized (this) {
				try {
					wait(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 保存路径选择，
		 * 
		 * @param context
		 * @param pre
		 * @return
		 */
		private File chooseStorage(Context context, StorageType pre) {

			// Tries the preferred storage first, then the SD card, then phone storage. Each
			// attempt creates or reuses the temp file and checks space; a failed attempt deletes
			// the temp file. The first success sets storageType and useExistingFile, and null
			// means no location had room.
			File storage = null;

			if (pre.equals(StorageType.SDCARD)) {
				//优先获取SD卡
				storage = getExternalDir(context);
				if (storage != null) {
					useExistingFile = createTempFile(storage);
					if (checkSpaceSdcard(storage, useExistingFile)) {
						storageType = StorageType.SDCARD;
						return storage;
					} else {
						tempFile.delete();
					}
				}
			}

			if (pre.equals(StorageType.PHONE)) {
				storage = getPrivateDir(context);
				if (storage != null) {
					useExistingFile = createTempFile(storage);
					if (checkSpacePhone(storage, useExistingFile)) {
						storageType = StorageType.PHONE;
						return storage;
					} else {
						tempFile.delete();
					}
				}
			}

			storage = getExternalDir(context);
			if (storage != null) {
				useExistingFile = createTempFile(storage);
				if (checkSpaceSdcard(storage, useExistingFile)) {
					storageType = StorageType.SDCARD;
					return storage;
				} else {
					tempFile.delete();
				}
			}

			storage = getPrivateDir(context);
			if (storage != null) {
				useExistingFile = createTempFile(storage);
				if (checkSpacePhone(storage, useExistingFile)) {
					storageType = StorageType.PHONE;
					return storage;
				} else {
					tempFile.delete();
				}
			}

			return null;
		}

	}

	/**
	 * @param context
	 * @return 应用存储路径
	 */
	public static File getPrivateDir(Context context) {
		return context.getFilesDir();
	}

	/**
	 * @param context
	 * @return sd卡存储路径
	 */
	public static File getExternalDir(Context context) {

		// Builds root/packageName, plus subDir when it is set, creating missing folders; returns
		// null when no external root is available.
		File storage = AppIconUtil.getExternalRoot();
		if (storage != null) {
			File dst = new File(storage, context.getPackageName());
			if (!TextUtils.isEmpty(DownloadHelper.subDir)) {
				dst = new File(dst, DownloadHelper.subDir);
			}
			if (!dst.exists()) {
				dst.mkdirs();
			}
			return dst;
		}

		return null;
	}

	/**
	 * Checks whether a matching apk has already been downloaded; a file
	 * that does not match is deleted
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean isDownloaded(Context context, DownloadInfo info) {
		String filePath = findDownloadedFile(context, info);
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				// A file counts as downloaded only if the archive parses and both its version code
				// and package name match the info; any other apk under that name is deleted, so
				// the next download starts fresh.
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageArchiveInfo(filePath,
								PackageManager.GET_ACTIVITIES);
				/*
				 * 增加了判断包名和版本号是否一致的接口
				 * */
				if (packageInfo != null && 
						(packageInfo.versionCode == info.mVersionCode) 
						&&(packageInfo.packageName.equals(info.mPackageName))
						) {
					info.mFilePath = filePath;
					info.mDownProgress = info.mFileSize;
					return true;
				}
				/*不一致就删除*/
				file.delete();
			}
		}
		return false;
	}

	/**
	 * Looks for keyName.apk in external storage first, then in the private directory, and returns
	 * the first path that exists, or null.
	 */
	private static String findDownloadedFile(Context context, DownloadInfo info) {
		File root = DownloadHelper.getExternalDir(context);
		if (root != null) {
			File file = new File(root, AppState.getFileKey(info)
					+ ".apk");
			if (file.exists()) {
				return file.getPath();
			}
		}
		root = DownloadHelper.getPrivateDir(context);
		if (root != null) {
			File file = new File(root, AppState.getFileKey(info)
					+ ".apk");
			if (file.exists()) {
				return file.getPath();
			}
		}
		return null;
	}

	public static void deleteDownloadFile(DownloadInfo info) {
		String path = info.mFilePath;
		if (path != null) {
			// Deletion is queued to run later on the task queue, while the progress is reset right
			// away, even when there is no path.
			ImageTaskQueue.enqueue(new DeleteFileTask(path));
		}
		info.mDownProgress = 0;
	}

	private DownloadHelper() {

	}

}
