/*
 * Sends one operation record to a logging endpoint on its own thread and keeps failed records in a
 * file store for resending. The constructor builds the full GET URL from the instance code, app
 * key, date, result and device IMEI, and run sends it. When saveOnFailure is set, a 200 status
 * queues a PendingLogSender on ImageTaskQueue to resend cached records, while any other status or
 * an exception saves this record as JSON under the big_data key. PendingLogSender calls postRecord
 * back for each cached record while holding LOCK.
 */
package com.fenneza.appstore.stat;

import com.fenneza.appstore.api.cache.FileStore;
import com.mellario.buried.DeviceInfo2;
import com.mellario.task.ImageTaskQueue;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader extends Thread {

	public static final int TYPE_RETRY = 5;
	public static final int TYPE_UPLOAD = 6;
	/**
	 * PendingLogSender lists the same literal key, so the two must change together.
	 */
	private static final String LOG_CACHE_KEY = "big_data";

	private static final String PARAM_NO_ID = "NO_ID";
	private static final String PARAM_APPKEY = "APPKEY";
	private static final String PARAM_OPER_RESULT = "OPER_RESULT";
	private static final String PARAM_OPER_DATE = "OPER_DATE";
	private static final String PARAM_IMEI = "IMEI";

	/**
	 * Also used by PendingLogSender when it saves records that still fail.
	 */
	protected final String cacheFileName = "BDInst.data";

	private String instCode;
	private int appKey;
	private String operDate;
	private int operResult;

	private boolean saveOnFailure;
	private String deviceImei;

	private static final String LOG_URL = "http://stats.example/MCP/v1/recordLog/order";

	private String requestUrl;

	public LogUploader(String inst, int appKey, String operDate, int operResult,
			boolean saveOnFailure) {
		this.instCode = inst;
		this.appKey = appKey;
		this.operDate = operDate;
		this.operResult = operResult;

		this.saveOnFailure = saveOnFailure;

		// Read once here, so the URL carries whatever IMEI DeviceInfo2 holds at construction.
		this.deviceImei = DeviceInfo2.imei;
		// Numbers are turned into text before encoding, so an appKey of 7 gives APPKEY=7.
		this.requestUrl = LOG_URL + "?" + PARAM_NO_ID + "=" + URLEncoder.encode(this.instCode) + "&"
				+ PARAM_APPKEY + "=" + URLEncoder.encode("" + appKey) + "&" + PARAM_OPER_DATE + "="
				+ URLEncoder.encode(this.operDate) + "&" + PARAM_OPER_RESULT + "="
				+ URLEncoder.encode("" + this.operResult) + "&" + PARAM_IMEI + "="
				+ URLEncoder.encode(deviceImei);
	}

	/**
	 * PendingLogSender holds this for a whole resend pass, so two passes never read and rewrite
	 * the cache files at the same time.
	 */
	static Object LOCK = new Object();

	@Override
	public void run() {
		HttpGet httpGet = new HttpGet(requestUrl);
		HttpClient httpClient = new DefaultHttpClient();

		try {

			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			// Without saveOnFailure the response is ignored and nothing is cached or resent.
			if (saveOnFailure) {
				if (response.getStatusLine().getStatusCode() == 200) {
					// Reads the body to its end; the text itself is discarded.
					EntityUtils.toString(entity);
					resendCachedLogs();
				} else {
					cacheLog();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A network error is handled like a non-200 status: the record is cached.
			if (saveOnFailure) {
				cacheLog();
			}
		} finally {
			// Runs on every path and closes the connections of this one-off client.
			httpClient.getConnectionManager().shutdown();
		}
	}

	final boolean postRecord(String inst, int appKey, String operDate, int operResult) {

		// Same query as the constructor builds, without the IMEI parameter.
		String requestUrl = LOG_URL + "?" + PARAM_NO_ID + "=" + URLEncoder.encode(inst) + "&"
				+ PARAM_APPKEY + "=" + URLEncoder.encode("" + appKey) + "&" + PARAM_OPER_DATE + "="
				+ URLEncoder.encode(operDate) + "&" + PARAM_OPER_RESULT + "="
				+ URLEncoder.encode("" + operResult);

		HttpGet httpGet = new HttpGet(requestUrl);
		HttpClient httpClient = new DefaultHttpClient();

		boolean success = false;

		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			// Only status 200 counts as delivered; the body is not read.
			if (response.getStatusLine().getStatusCode() == 200) {
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return success;
	}

	private void resendCachedLogs() {
		// The resend runs on ImageTaskQueue, not on this thread.
		ImageTaskQueue.post(new PendingLogSender(this));
	}

	private void cacheLog() {
		JSONObject o = new JSONObject();
		try {
			o.put("appKey", appKey);
			o.put("instCode", this.instCode + "");
			o.put("operDate", this.operDate + "");
			o.put("operResult", operResult);
			FileStore.save(o, LOG_CACHE_KEY, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSuccessResponse(String json) {
		boolean ret = false;
		try {
			JSONObject object = new JSONObject(json);

			String result = object.getString("RESULT_ID");
			if ((result != null) && (result.equals("1"))) {
				ret = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
