package com.mellario.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mellario.buried.PacketBuffer;
import com.mellario.thread.RequestThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class NetworkClient {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_WIFI = 2;
	/**
	 * Milliseconds; Wi-Fi clients use it as is and other networks use twice this, 20000.
	 */
	private static final int CONNECT_TIMEOUT = 10000; // 网络连接超时 10秒
	/**
	 * Socket buffer on non-Wi-Fi networks (halved to 8192 on the two WAP access points), and the
	 * read chunk in readEntity.
	 */
	private static final int BUFFER_SIZE = 16384; // 16K的缓冲区

	public static final int DOWNLOAD_PORT = 8889;

	/** 记录最后一次获取到的网络类型 */
	public static int networkType = NETWORK_NONE;
	/**
	 * Set to -1 on Wi-Fi and to the TelephonyManager network type on mobile networks.
	 */
	public static int networkSubtype = 0;
	public static char mobileFlag = 0;
	public static int lastNetworkSubtype = 0; // 最后一次移动网络类型
	/**
	 * Lowercased access point name; set to null on Wi-Fi, which isWapNetwork then treats as not
	 * WAP.
	 */
	public static String apnName = ""; // 运营商接入点
	/**
	 * True picks the first host and port of each pair (mobileHost, altMobileHost), false the test
	 * ones.
	 */
	public static boolean useOnlineServer = false;
	public static boolean debug = false;

	/** 正式服务器地址 */
	public static String mobileHost = "mobile.market.example";
	/** 测试服务器地址 */
	public static String testHost = "172.16.3.65";
	public static int mobilePort = 8888;
	public static int testPort = 6622;

	public static String altMobileHost = "mobile.market.example";
	public static String altTestHost = "172.16.3.65";
	public static int altMobilePort = 8888;
	/**
	 * Also used for the test server by postToDefaultHost for one fixed path.
	 */
	public static int altTestPort = 6611;

	public static String downloadHost = "dl.market.example";

	/** 简单的URL缓存 */
	private static final ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<String, String>();
	/**
	 * Zero retries with request-sent retry off, so HttpClient itself never repeats a request; the
	 * loops below do any retrying.
	 */
	private static DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
	/**
	 * Shared by every client from createClient; its buffer, timeout and proxy values are rewritten
	 * before or after requests and apply to clients created later.
	 */
	private static HttpParams httpParams = createParams(15000);

	private static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A timeout of zero or less leaves the socket timeout unset; the remaining entries are fixed
	 * for every client built from these params.
	 */
	private static HttpParams createParams(int timeout) {
		HttpParams params = new BasicHttpParams();
		if (timeout > 0) {
			// 超时设置
			params.setParameter("http.socket.timeout", timeout);
		}

		params.setParameter("Accept", "*/*");
		params.setParameter("User-Agent", "Android");
		params.setParameter("Accept-Language", "zh-CN");
		params.setParameter("Connection", "Keep-Alive");
		params.setParameter("Sky-Content-Version", Integer.toString(1));
		params.setParameter("Content-Type", "application/octet-stream");
		// 禁止缓存
		params.setParameter("Pragma", "no-cache");

		// 传输数据的编码
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");

		// Use HTTP protocol version 1.1
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		return params;
	}

	public static boolean isWifi() {
		return networkType == NETWORK_WIFI;
	}

	public static boolean isMobileNetwork() {
		return networkType == NETWORK_MOBILE;
	}

	private static DefaultHttpClient createClient() {
		// Wi-Fi gets a 65536 buffer and 10000 ms connect timeout; other networks get 16384 (8192
		// on WAP) and 20000 ms.
		if (networkType == NETWORK_WIFI) {
			httpParams.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 65536);
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
		} else {
			// WAP网络下缓冲区只用原先的1/2
			int scale = isWapNetwork() ? 2 : 1;
			httpParams.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, BUFFER_SIZE / scale);
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2 * CONNECT_TIMEOUT);
		}

		final DefaultHttpClient client = new DefaultHttpClient(httpParams);
		client.setHttpRequestRetryHandler(retryHandler);
		return client;
	}

	/** 指定连接超时 */
	private static DefaultHttpClient createClientWithTimeout(int socketTimeout) {
		// The argument becomes the connection timeout while the socket timeout is fixed at 5000
		// ms; these fresh params never carry the shared proxy setting.
		HttpParams params = createParams(5000);
		params.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 32768);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, socketTimeout);

		final DefaultHttpClient client = new DefaultHttpClient(params);
		client.setHttpRequestRetryHandler(retryHandler);
		return client;
	}

	private static void cacheBaseUrl(String mobileHost, String host, int port) {
		synchronized (urlCache) {
			StringBuilder sb = new StringBuilder("http://");
			sb.append(isNullOrEmpty(mobileHost) ? host : mobileHost);
			sb.append(":").append(port);
			urlCache.put(host + port, sb.toString());
		}
	}

	private static String buildUrl(String path, String host, int port) {
		// The nested lock taken in cacheBaseUrl is the same monitor, which Java allows to be
		// re-entered.
		synchronized (urlCache) {
			// 从预构建的缓存中 获取主机URL
			String baseUrlKey = host + port;
			String baseUrl = urlCache.get(baseUrlKey);
			if (isNullOrEmpty(baseUrl)) {
				// 首次调用, 缓存URL
				cacheBaseUrl(null, host, port);
				baseUrl = urlCache.get(baseUrlKey);
			}
			// 拼装最终的请求URL
			return new StringBuilder(baseUrl).append(path).toString();
		}
	}

	/**
	 * HTTP POST请求
	 * 
	 * @param path
	 *            请求路径
	 * @param content
	 *            请求内容
	 * @return 响应内容
	 * @throws NetworkException
	 */
	public static byte[] postToMain(String path, PacketBuffer content) throws NetworkException {
		// Up to two attempts on the thread's reused client; a read failure that is not a
		// NetworkException becomes code 100.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}
		HttpResponse response = executePost(2, buildUrl(path, currentHost(), currentPort()), content);

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK) {
			throw new NetworkException(statusCode);
		}
		HttpEntity entity = response.getEntity();
		try {
			return readEntity(entity);
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			} else {
				throw new NetworkException(100);
			}
		}
	}

	/** post到默认的接入地址, 独立的HttpClient */
	public static byte[] postToDefaultHost(String path, PacketBuffer content) throws NetworkException {
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		int port = currentPort();
		// Only on the test server; with useOnlineServer true this path uses mobilePort like any
		// other.
		if (path.equals("/sdkbury/bury") && !useOnlineServer)
			port = 6611;
		String url = buildUrl(path, currentHost(), port);
		// A client made for this call and shut down in finally, so no connection is kept between
		// calls.
		DefaultHttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		post.removeHeaders(HTTP.TRANSFER_ENCODING);

		// 设置长度
		content.setContentLength(content.getContentLength());
		// The Transfer-Encoding header is removed and the entity's length set from its own content
		// length before it is attached.
		post.setEntity(content);
		try {
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new NetworkException(statusCode);
			}

			byte[] outBuf = readEntity(response.getEntity());
			return outBuf;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			}
			// Any other failure, including I/O while reading the body, maps to 102 here, unlike
			// postToMain's 100.
			throw new NetworkException(102);

		} finally {
			// 关闭临时的链接
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/** post到指定地址, 独立的HttpClient */
	public static byte[] postToHost(String path, String host, int port, PacketBuffer content) throws NetworkException {
		// Same flow as postToDefaultHost, but to the caller's host and port with no path-specific
		// port.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		String url = buildUrl(path, host, port);
		DefaultHttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		post.removeHeaders(HTTP.TRANSFER_ENCODING);

		// 设置长度
		content.setContentLength(content.getContentLength());
		post.setEntity(content);
		try {
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new NetworkException(statusCode);
			}

			byte[] outBuf = readEntity(response.getEntity());
			return outBuf;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			}
			throw new NetworkException(102);

		} finally {
			// 关闭临时的链接
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	private static String currentAltHost() {
		return useOnlineServer ? altMobileHost : altTestHost;
	}

	private static int currentAltPort() {
		return useOnlineServer ? altMobilePort : altTestPort;
	}

	/** post到备用地址, 独立的HttpClient */
	public static byte[] postToCurrentHost(String path, PacketBuffer content) throws NetworkException {
		// Same flow as postToHost, aimed at the alt host and port pair chosen by useOnlineServer.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		String url = buildUrl(path, currentAltHost(), currentAltPort());
		DefaultHttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		post.removeHeaders(HTTP.TRANSFER_ENCODING);

		// 设置长度
		content.setContentLength(content.getContentLength());
		post.setEntity(content);
		try {
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new NetworkException(statusCode);
			}

			byte[] outBuf = readEntity(response.getEntity());
			return outBuf;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			}
			throw new NetworkException(102);

		} finally {
			// 关闭临时的链接
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	private static String currentHost() {
		return useOnlineServer ? mobileHost : testHost;
	}

	private static int currentPort() {
		return useOnlineServer ? mobilePort : testPort;
	}

	/**
	 * Returns the raw body stream of a response on the thread's reused client; the caller reads
	 * and closes it.
	 */
	public static InputStream openPostStream(String path, PacketBuffer content) throws NetworkException {
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}
		HttpResponse response = executePost(2, buildUrl(path, currentHost(), currentPort()), content);

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK) {
			throw new NetworkException(statusCode);
		}
		HttpEntity entity = response.getEntity();
		try {
			InputStream inputStream = entity.getContent();
			return inputStream;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkException(100);
		}
	}

	/**
	 * HTTP POST请求
	 * 
	 * @param tryTimes
	 *            重试次数
	 * @param url
	 *            URL
	 * @param content
	 *            发送内容
	 * @return 返回内容
	 * @throws NetworkException
	 */
	private static HttpResponse executePost(int tryTimes, String url, PacketBuffer content) throws NetworkException {
		// The cast needs the caller to run on a RequestThread, whose client lasts across calls and
		// whose current request is stored for the abort check.
		final RequestThread thread = (RequestThread) Thread.currentThread();
		int i = 0;
		// 只有出现异常时才计入重试次数
		while (i < tryTimes) {
			try {
				if (thread.httpClient == null) {
					thread.httpClient = createClient();
				}
				thread.request = new HttpPost(url);

				thread.request.removeHeaders(HTTP.TRANSFER_ENCODING);
				// Repeated on every attempt because the same content object is attached to each
				// new HttpPost.
				content.setContentLength(content.getContentLength());

				((HttpPost) thread.request).setEntity(content);
				HttpResponse response = thread.httpClient.execute(thread.request);
				if (response != null) {
					return response;
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateProxy(e);
				// Only exceptions count as attempts; with tryTimes 2, two failures end in 102, and
				// there is no pause between attempts.
				i++;
				// 主动停止的请求，不再去获取
				if (thread.request.isAborted()) {
					thread.httpClient = null;
					break;
				}
				// Shutting the client down after a failure means the next attempt, or the next
				// call on this thread, builds a new one.
				if (thread.httpClient != null) {
					// 关闭临时的链接
					thread.httpClient.getConnectionManager().shutdown();
				}
				// 下次重试时创建新链接
				thread.httpClient = null;
			}
		}
		throw new NetworkException(102);
	}

	/**
	 * Off WAP the proxy is always cleared; on WAP only an UnknownHostException sets the fixed
	 * proxy on port 80, and other errors leave it as it was.
	 */
	private static void updateProxy(Exception exception) {
		if (!isWapNetwork()) {
			httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			return;
		}
		if (exception instanceof UnknownHostException) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	private static boolean isWapNetwork() {
		return "uniwap".equalsIgnoreCase(apnName) || "3gwap".equalsIgnoreCase(apnName);
	}

	/**
	 * Starts from NETWORK_NONE, so a missing or disconnected active network leaves it there; an
	 * exception partway through keeps whatever was already set.
	 */
	public static void refreshNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkType = NetworkClient.NETWORK_NONE;
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting()) {
				try {
					if (info.getTypeName().toLowerCase().equals("wifi")) {
						networkType = NetworkClient.NETWORK_WIFI;
						// 重置
						apnName = null;
						mobileFlag = 0;
						networkSubtype = -1;
					} else {
						networkType = NetworkClient.NETWORK_MOBILE;
						String extra = info.getExtraInfo();
						// A null extra keeps the previous apnName instead of clearing it.
						if (extra != null) {
							apnName = extra.toLowerCase();
						}
						mobileFlag = 1;

						// 更新我的手机网络的类型
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						if (tm != null) {
							networkSubtype = tm.getNetworkType();
							lastNetworkSubtype = networkSubtype;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The proxy is only removed here; it is added later by updateProxy after an
				// unknown-host failure on WAP.
				if (!isWapNetwork()) {
					httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
			}
		}
	}

	/**
	 * 返回文件长度, 没有长度信息时返回0
	 * 
	 * @throws Exception
	 */
	public static int getFileSize(String address, final int groupId, final int id, final int startPosition, final int endPosition,
			String directUrl, String name) throws Exception {
		// Uses the download host and port unless directUrl is given; accepts 200 or 206 and
		// returns 0 when no length header is present.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 表示无效网络
		}

		HttpResponse response = executeRange(groupId, id, 2, buildUrl(address, downloadHost, DOWNLOAD_PORT), startPosition, endPosition,
				directUrl, name);
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
			throw new NetworkException(statusCode);
		}

		// 获取头部信息,获取文件长度
		Header[] headers = response.getAllHeaders();
		int responseSize = 0;
		for (Header header : headers) {
			String name1 = header.getName();
			if (name1 == null) {
				continue;
			}
			String value = header.getValue();
			if (name1.equalsIgnoreCase("Content-Range")) {
				// 格式:bytes 0-XXXXXXX/TOTAL
				int startIndex = value.lastIndexOf("/") + 1;
				// The total after the last slash wins at once, e.g. "bytes 0-99/2048" returns
				// 2048; otherwise the last Content-Length seen is returned.
				String str = value.substring(startIndex);
				// 这个TOTAL, 就是文件总长度
				return Integer.parseInt(str);
			}
			if (name1.equalsIgnoreCase("Content-Length")) {
				responseSize = Integer.parseInt(value);
			}
		}

		return responseSize;
	}

	/** 返回完整的文件内容 */
	public static byte[] downloadBytes(String address) throws NetworkException {
		// A single attempt on a client made for this call; accepts 200 or 206 and is the download
		// AsyncIconLoader uses for icons.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		DefaultHttpClient client = createClient();
		try {
			HttpResponse response = executeGet(client, 1, address);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new NetworkException(statusCode);
			}
			HttpEntity entity = response.getEntity();
			byte[] outBuf = readEntity(entity);
			return outBuf;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			}
			throw new NetworkException(100); // 表示未收到数据
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/** 返回完整的文件内容, 使用较短的连接超时 */
	public static byte[] downloadBytesFast(String address) throws NetworkException {
		// Same as downloadBytes, but with a 1500 ms connect timeout and a 5000 ms socket timeout.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		DefaultHttpClient client = createClientWithTimeout(1500);
		try {
			HttpResponse response = executeGet(client, 1, address);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new NetworkException(statusCode);
			}
			HttpEntity entity = response.getEntity();
			byte[] outBuf = readEntity(entity);
			return outBuf;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (exception instanceof NetworkException) {
				throw (NetworkException) exception;
			}
			throw new NetworkException(100); // 表示未收到数据
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/** 此下载请求会抛出网络异常 */
	public static HttpEntity getEntity(String address) throws NetworkException {
		// The client is left open so the returned entity can still be read by the caller.
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 无效网络
		}

		DefaultHttpClient client = createClient();
		HttpResponse response = executeGet(client, 1, address);

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
			throw new NetworkException(statusCode);
		}
		return response.getEntity();
	}

	/**
	 * Same request and status checks as getFileSize, but returns the body stream for the caller to
	 * read and close.
	 */
	public static InputStream openRangeStream(String address, final int groupId, final int id, final int startPosition,
			final int endPosition, String directUrl, String name) throws NetworkException {
		if (networkType == NETWORK_NONE) {
			throw new NetworkException(101); // 表示无效网络
		}

		HttpResponse response = executeRange(groupId, id, 2, buildUrl(address, downloadHost, DOWNLOAD_PORT), startPosition, endPosition,
				directUrl, name);
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
			throw new NetworkException(statusCode);
		}

		HttpEntity entity = response.getEntity();

		// 校验返回的数据长度是否与请求的范围一致
		if (startPosition > 0 && (endPosition - startPosition + 1) != entity.getContentLength()) {
			// Checked only when startPosition is above zero; a request for 100 to 199 needs a
			// content length of exactly 100.
			throw new NetworkException(100);
		}

		try {
			return entity.getContent();
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new NetworkException(100); // 表示未收到数据
		}
	}

	// 普通的get请求
	private static HttpResponse executeGet(HttpClient client, int tryTime, String address) throws NetworkException {
		// Reuses the given client for every attempt and sleeps 1000 ms after each failure, the
		// last one included.
		int i = 0;
		// 只有出现异常时才计入重试次数
		while (i < tryTime) {
			try {
				HttpGet get = new HttpGet(address);
				HttpResponse response = client.execute(get);
				if (response != null) {
					return response;
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateProxy(e);
				i++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		throw new NetworkException(102); // 没有收到数据
	}

	/**
	 * 分段请求文件数据
	 * 
	 * @param groupId
	 *            拼接到地址中的第一段
	 * @param id
	 *            拼接到地址中的第二段
	 * @param retryTimes
	 *            尝试请求的次数
	 * @param address
	 *            基础地址
	 * @param startPosition
	 *            起始位置
	 * @param endPosition
	 *            结束位置
	 * @param directUrl
	 *            完整的请求地址, 为空时根据基础地址拼接
	 * @param name
	 *            拼接到地址中的最后一段
	 * @return
	 * @throws NetworkException
	 */
	private static HttpResponse executeRange(int groupId, int id, int retryTimes, String address, int startPosition, int endPosition,
			String directUrl, String name) throws NetworkException {
		// A non-empty directUrl is used as is and ignores address, groupId, id and name.
		final RequestThread thread = (RequestThread) Thread.currentThread();
		if (isNullOrEmpty(directUrl)) {
			directUrl = buildRangeUrl(groupId, id, address, name);
		}

		int i = 0;
		// 只有出现异常时才计入重试次数
		while (i < retryTimes) {
			try {
				if (thread.httpClient == null) {
					thread.httpClient = createClient();
				}

				thread.request = new HttpGet(directUrl);

				// Sends a range only for a valid span, e.g. 0 and 1023 give "bytes=0-1023"; an end
				// of zero or equal to the start sends none.
				if (endPosition > 0 && startPosition >= 0 && endPosition > startPosition) {
					thread.request.addHeader("Range", "bytes=" + startPosition + "-" + endPosition);
				}

				HttpResponse response = thread.httpClient.execute(thread.request);
				if (response != null) {
					return response;
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateProxy(e);
				i++;
				// 主动停止的请求，不再去获取
				if (thread.request.isAborted()) {
					thread.httpClient = null;
					break;
				}
				if (thread.httpClient != null) {
					// 关闭临时的链接
					thread.httpClient.getConnectionManager().shutdown();
				}
				// 下次重试时创建新链接
				thread.httpClient = null;
				// Waits a second between failed attempts, unlike executePost, which retries at
				// once.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		throw new NetworkException(102); // 没有收到数据
	}

	/**
	 * For example "u", 3, 7 and "a.apk" give "u/3/7/a.apk"; an empty name drops the last segment.
	 */
	private static String buildRangeUrl(int groupId, int id, String address, String name) {
		StringBuilder builder = new StringBuilder(address);
		builder.append("/").append(groupId);
		builder.append("/").append(id);
		if (!isNullOrEmpty(name)) {
			builder.append("/").append(name);
		}
		return builder.toString();
	}

	/** 完整的读取输入流, 调用者负责异常处理 */
	private static byte[] readEntity(HttpEntity entity) throws Exception {
		// An unknown length (-1) or one above Integer.MAX_VALUE raises code 100 before any read;
		// the stream is closed in every case.
		if (entity == null) {
			throw new NullPointerException();
		}
		InputStream inStream = entity.getContent();
		long contentLength = entity.getContentLength();
		if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
			throw new NetworkException(100);// 表示未收到数据
		}
		int length = (int) contentLength;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(Math.min(length, BUFFER_SIZE));
		byte[] buffer = new byte[BUFFER_SIZE];
		int count = 0; // 接收的总量
		int rc = 0;
		try {
			// 读到流末尾或读满缓冲区为止
			while (count < length) {
				// Reads at most the bytes still expected, e.g. 40000 bytes arrive in chunks of up
				// to 16384, 16384 and 7232; an early end of stream returns a shorter array.
				rc = inStream.read(buffer, 0, Math.min(buffer.length, length - count));
				if (rc == -1) {
					break;
				}
				outStream.write(buffer, 0, rc);
				count += rc;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw exception;
		} finally {
			inStream.close();
		}
		return outStream.toByteArray();
	}

}
