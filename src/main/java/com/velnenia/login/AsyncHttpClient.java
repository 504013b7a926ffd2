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
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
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
		httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).useSystemProperties().build();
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
}
