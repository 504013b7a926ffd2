package com.velnenia.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.HttpHost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：在后台线程发送，结果交给 ResponseHandler 在主线程处理
 */
public class AsyncHttpClient {

	private static final int TIMEOUT = 20 * 1000;
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private final HttpClient httpClient;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AsyncHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		// Sockets come from the JDK/Android factories: the platform's own org.apache.http.conn.ssl
		// classes would clash with httpclient's SSL socket factory.
		Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", new TlsSocketFactory()).build();
		httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config)
				.setConnectionManager(new PoolingHttpClientConnectionManager(sockets)).build();
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** GET：参数拼在地址后面 */
	public void get(Context context, String url, RequestParams params, ResponseHandler handler) {
		String query = params == null ? "" : params.encodeParams();
		send(new HttpGet(query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query), handler);
	}

	/** POST 表单（有文件时为 multipart） */
	public void postParams(Context context, String url, RequestParams params, ResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.buildEntity());
		}
		send(post, handler);
	}

	public void post(Context context, String url, RequestParams params, ResponseHandler handler) {
		postParams(context, url, params, handler);
	}

	private void send(final HttpUriRequest request, final ResponseHandler handler) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onStart();
			}
		});
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				Throwable error = null;
				try {
					HttpResponse response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
					int status = response.getStatusLine().getStatusCode();
					if (status >= 300) {
						error = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
					}
				} catch (Throwable e) {
					error = e;
				}
				final String content = body;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							handler.onSuccess(content);
						} else {
							handler.onFailure(failure, content);
						}
						handler.onFinish();
					}
				});
			}
		});
	}

	/** TLS sockets from the default SSLSocketFactory, checked against the host name */
	private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
		private final SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			Socket s = socket != null ? socket : new Socket();
			if (local != null) {
				s.bind(local);
			}
			s.connect(remote, timeout);
			return createLayeredSocket(s, host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			SSLSocket ssl = (SSLSocket) tls.createSocket(socket, target, port, true);
			ssl.startHandshake();
			if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("Certificate does not match host " + target);
			}
			return ssl;
		}
	}
}
