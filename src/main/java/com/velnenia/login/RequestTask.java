/*
 * Runs one form-encoded POST on a background thread and hands the response body to a LogListener
 * on the UI thread. execute takes three strings: action name, request body and base URL. An
 * optional LoadingDialog is shown first, and cancelling it clears the volatile running flag, which
 * stops the upload and the reading of the reply and makes handleResult skip the listener. Null or
 * empty results never reach the listener; if the context is a TransmitFloatActivity, that activity
 * is finished instead.
 */
package com.velnenia.login;

import android.content.Context;
import android.os.AsyncTask;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.utils.LogUtil;
import com.chinamobile.flow.callback.LogListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestTask extends AsyncTask {
	private Context context = null;
	private LogListener callback = null;

	private String actionName = "";

	private boolean showDialog = false;
	private LoadingDialog progressDialog = null;

	/**
	 * Written on the UI thread by RequestCancelListener and onCancelled and read by postRequest on
	 * the worker thread, hence volatile.
	 */
	volatile boolean running = true;

	@Override
	protected Object doInBackground(Object[] arg0) {
		return postRequest((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	public RequestTask(Context context, LogListener callback, String actionName, boolean showDialog) {
		this.context = context;
		this.callback = callback;

		this.actionName = actionName;
		this.showDialog = showDialog;
	}

	// 显示等待框
	public void showProgressDialog() {

		if (showDialog) {
			// The dialog and its cancel listener are created once per task and reused on later
			// calls.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context);
				progressDialog.setCancelable(true);

				progressDialog.setOnCancelListener(new RequestCancelListener(this));
			}

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
				try {
					if (actionName != null) {
						// Only the two login actions change the text; it is set after show()
						// because the text view exists only once onCreate has run.
						if ("OpLoginCMWAP.do".equalsIgnoreCase(actionName) || "OpLogin.do".equalsIgnoreCase(actionName)) {
							progressDialog.setLoadingText("身份认证中");
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// 取消等待框
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onPreExecute() {

		showProgressDialog();

		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
		dismissProgressDialog();
	}

	protected String postRequest(String... args) {
		String ret = "";
		HttpURLConnection urlConn = null;

		try {
			String strUrlQian = args[2];
			String strUrl = strUrlQian + args[0];

			// The body is encoded as UTF-8, and Content-Length counts those bytes, not characters.
			byte[] postData = new byte[] {};
			if (args.length >= 2) {
				postData = args[1].getBytes("UTF-8");
			}
			URL url = new URL(strUrl);

			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Charsert", "UTF-8");
			urlConn.setRequestMethod("POST");

			// 12 * 1000 ms gives 12 s to connect; the read timeout below is 18 s.
			urlConn.setConnectTimeout(12 * 1000);

			urlConn.setReadTimeout(18 * 1000);

			urlConn.setRequestProperty("Content-Length", String.valueOf(postData.length));

			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStream outStream = urlConn.getOutputStream();
			DataOutputStream ds = new DataOutputStream(outStream);

			int postDataLen = postData.length;
			int len = 0;

			// 按 1024 字节分段写入，取消后停止写入
			while (running && (postDataLen - len) > 0) {

				// Example: a 2500-byte body is written as 1024, 1024 and then 452 bytes.
				if ((postDataLen - len) < 1024) {
					ds.write(postData, len, postDataLen - len);
					len = len + (postDataLen - len);
				} else {
					ds.write(postData, len, 1024);
					len = len + 1024;
				}
			}

			ds.flush();
			ds.close();
			// A cancelled upload returns the empty string without reading the response code.
			if (!running) {
				return ret;
			}
			int code = urlConn.getResponseCode();
			if (code == 200) {
				StringBuffer sb = new StringBuffer();
				InputStream stream = urlConn.getInputStream();

				InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String s = "";
				while (running) {
					s = reader.readLine();
					if (s == null)
						break;
					// Lines are joined without their line breaks, so a multi-line reply arrives as
					// one string.
					sb.append(s);
				}

				reader.close();
				ret = sb.toString();
				if (ret == null || ret.length() == 0) {
					ret = "";
				}
			} else {
				if (code == 408) {
					LogUtil.debugWithTag("pym", "网络超时");

				} else {
					LogUtil.debugWithTag("pym", "网络错误");

				}
				// A non-200 code gives null, which handleResult treats like an empty reply.
				ret = null;
			}
		} catch (Exception ex) {
			// An Exception leaves ret as it was, empty unless already set; any other Throwable
			// sets it to empty.
			LogUtil.debugWithTag("pym", "" + ex.toString());

		} catch (Throwable ex) {
			ret = "";
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
			// Returning from finally makes a cancelled task yield the empty string, overriding any
			// earlier return value.
			if (!running) {
				return "";
			}
		}
		return ret;
	}

	protected void handleResult(String result) {

		try {

			dismissProgressDialog();

			// A cancelled task still closes its dialog but does not call the listener.
			if (!running) {
				return;
			}

			if (result == null || "".equalsIgnoreCase(result)) {

				try {

					if (context != null) {

					}

					if (context != null && context instanceof TransmitFloatActivity) {
						TransmitFloatActivity capActivity = (TransmitFloatActivity) context;
						capActivity.finish();
					}

				} catch (Exception ex) {
					LogUtil.error("onPostExecute:" + ex.toString());
				}
				LogUtil.debug("获取数据失败,请重试!");
			} else {
				if (callback != null) {
					callback.onLog(actionName, result);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onPostExecute(result);
	}
}
