/*
 * Downloads one URL to a local file on an AsyncTask. download hands the url and dest to
 * DownloadTask, whose background step streams the body to disk and publishes percentages. Those
 * percentages reach the ProgressListener on the UI thread. When the task ends, a result of 0 calls
 * the subclass's onSuccess and -1 calls onFailure. Each download call starts its own task, and all
 * of them share the one listener.
 */
package com.plugin.download;

import android.os.AsyncTask;

import com.velnenia.config.ServerConfig;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *   
 * 下载文件
 * 
 */
public abstract class FileDownloader {
	/**
	 * May stay null, in which case progress updates are dropped.
	 */
	private ProgressListener listener;

	public  interface ProgressListener{
		public void onProgress(int progress);
	}

	/**
	 * 设置进度回调
	 * @param listener
	 */
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * 下载
	 * 
	 * @param url 下载链接
	 * @param dest 文件存放地址
	 */
	public void download(String url, String dest){
		// Array order matters: doDownload reads index 0 as the url and index 1 as the dest.
		new DownloadTask().execute(new String[]{url, dest});
	}

	public abstract void onSuccess();
	public abstract void onFailure();

	/**
	 * This is a raw AsyncTask, so the casts below rely on download passing String values and on
	 * doDownload returning an Integer.
	 */
	private class DownloadTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object[] params) {
			return doDownload((String[])params);
		}
		@Override
		protected void onProgressUpdate(Object[] values) {
			notifyProgress((Integer[])values);
		}
		@Override
		protected void onPostExecute(Object result) {
			notifyResult((Integer)result);
		}

		protected Integer doDownload(String... params) {
			if(downloadToFile(params[0], params[1])){
				return 0;
			}
			return -1;
		}
		protected void notifyProgress(Integer... values) {
			super.onProgressUpdate(values);
			if(listener!=null){
				listener.onProgress(values[0]);
			}
		}
		protected void notifyResult(Integer result){
			super.onPostExecute(result);
			if(result == 0){
				onSuccess();
			}else{
				onFailure();
			}
		}
		/**
		 * Returns true only when the SD card is mounted, the server answers 200 with a body, and
		 * the bytes written match a known Content-Length; an unknown length, reported as -1,
		 * counts as complete. A non-200 status, a null body, any Exception or an OutOfMemoryError
		 * give false. The finally block closes both streams and shuts down the client's connection
		 * manager.
		 */
		protected boolean downloadToFile(String url, String dest) {
			HttpClient httpClient = null;
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				String baseurl = ServerConfig.baseUrl;
				if (AppUtils.isSdCardMounted()) {
					File file = new File(dest);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}

					httpClient = new DefaultHttpClient();
					HttpUriRequest request;
					// Absolute URLs, https ones included, are used as they are; anything else is
					// appended to ServerConfig.baseUrl.
					if (url.startsWith("http")) {
						request = new HttpGet(url);
					} else {
						request = new HttpGet(baseurl + url);
					}
					HttpResponse response = httpClient.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = response.getEntity();
						long sumSize = httpEntity.getContentLength();
						inputStream = httpEntity.getContent();
						if (null != inputStream) {
							outputStream = new FileOutputStream(dest);
							byte[] buf = new byte[10240];
							int alSize = 0;
							int len = 0;
							while ((len = inputStream.read(buf)) != -1) {

								alSize = alSize + len;
								outputStream.write(buf, 0, len);
								if (sumSize > 0) {
									// Multiplying by 100L first keeps the arithmetic in long; for
									// example, 5120 bytes of 20480 publishes 25.
									publishProgress(new Integer[]{(int) ((alSize * 100L) / sumSize)});
								}

							}
							outputStream.flush();
							outputStream.close();
							return sumSize < 0 || alSize == sumSize;
						}
					} else {
						return false;
					}
				}
				return false;
			} catch (Exception e) {
				LogUtil.error(e.toString());
			} catch (OutOfMemoryError out) {
				LogUtil.error("loadImageFromUrl---" + out.toString());
			} finally {
				closeQuietly(outputStream);
				closeQuietly(inputStream);
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return false;
		}
		private void closeQuietly(Closeable closeable) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					LogUtil.error(e.toString());
				}
			}
		}
	}
}
