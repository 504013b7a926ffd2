/*
 * Builds and sends the login-related POST requests, each through a new RequestTask whose reply
 * goes to a LogListener: a heartbeat, a CMWAP login, a password login over HTTPS, a pre-login that
 * fetches a nonce, and a session check. When no listener is given, the methods attach
 * CmwapLoginCallback, WifiLoginCallback, NonceCallback or SpSessionCallback. preLogin leads to
 * loginWifi: NonceCallback stores the decrypted nonce and then calls loginWifi, which encrypts the
 * password and IMEI with it. State passes between steps through the "user" preferences, and
 * isResultOk is the shared test of a reply.
 */
package com.velnenia.login;

import android.content.Context;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.flow.callback.LogListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

	/**
	 * Logged rather than shown when a request is skipped for lack of network.
	 */
	private static String networkUnavailableMsg = "网络连接不可用！";

	// 发送心跳消息
	public static void sendHeartBeat(Context context, LogListener callback, String verisonId, String ip, String imei, boolean showDialog) {

		// Returns without a request or a callback, so the caller gets no notice when the network
		// is down or no number is stored.
		if (!AppUtils.isNetworkAvailable(context)) {
			LogUtil.info(networkUnavailableMsg);

			return;
		}

		// userName is written by CmwapLoginCallback from the decrypted line id; without it no
		// heartbeat is sent.
		String num = PreferenceUtils.getString(context, "user", "userName", "");
		if (num == null || num.length() <= 0) {
			// 号码为空
			return;
		}

		// A fresh random code per call is sent as the nonce field and also used as the salt for
		// enc_phonenum.
		String nonce = AppUtil.generateRandomCode16();

		String encryptNum = "";
		String mode = AppUtil.getSerialByType(30);

		String enc_num = AppUtil.encryptWithSalt(nonce, num, mode);

		String requestcontent = "num=" + encryptNum + "&versionid=" + verisonId + "&ip=" + ip + "&imei=" + imei + "&nonce=" + nonce + "&enc_phonenum="
				+ enc_num;

		LogUtil.info("HeartBeat---requestcontent=" + requestcontent);

		RequestTask task = new RequestTask(context, callback, "HeartBeatSystem.do", showDialog);

		// RequestTask reads its array as action, body and base URL, and posts to base URL plus
		// action.
		task.execute(new String[] { "HeartBeatSystem.do", requestcontent, ServerConfig.baseUrl });
	}

	// 移动登录
	public static void loginCmwap(Context context, LogListener callback, NetworkActivity.ResultCallback resultCallback, String nonce, boolean showDialog,
			boolean isFlowTransFirst) {

		// Unlike sendHeartBeat, this checks the network type; with isFlowTransFirst and a context,
		// the user sees a toast instead of a log line.
		int netType = NetworkUtils.getNetworkType(context);

		// 0 表示无网络
		if (netType == 0) {
			if (isFlowTransFirst && context != null) {
				ToastUtil2.showToast(context, "网络连接不可用!");
			} else {
				LogUtil.info(networkUnavailableMsg);
			}

			return;
		}

		String encryptNum = "";
		String mode = AppUtil.getSerialByType(30);

		encryptNum = AppUtil.encryptWithSalt(nonce, encryptNum, mode);

		String channelId = PreferenceUtils.getChannelId(context);
		String versionid = PreferenceUtils.getAppVersionName(context);

		String encImei = AppUtil.encryptNumber(AppUtils.getDeviceId(context), AppUtil.getSerialByType(30));
		String adv_channels = PreferenceUtils.getAdvChannels(context);
		// The default callback receives the nonce, which it later uses to decrypt the line id in
		// the reply.
		if (callback == null) {
			callback = new CmwapLoginCallback(nonce, context, resultCallback);
		}

		String requestcontent = "nonce=" + nonce;
		requestcontent += "&enc_phonenum=" + encryptNum + "&channelid=" + channelId + "&versionid=" + versionid + "&imei=" + encImei + "&adv_channels="
				+ adv_channels;

		LogUtil.info("LoginCMWAP---requestcontent=" + requestcontent);

		RequestTask task = new RequestTask(context, callback, "OpLoginCMWAP.do",showDialog);

		task.execute(new String[] { "OpLoginCMWAP.do", requestcontent, ServerConfig.baseUrl });
	}

	public static void loginWifi(Context context, LogListener callback, NetworkActivity.ResultCallback resultCallback, String num, String password,
			boolean showDialog, boolean isFlowTransFirst) {

		int netType = NetworkUtils.getNetworkType(context);
		// 0 表示无网络
		if (netType == 0) {
			if (isFlowTransFirst && context != null) {
				ToastUtil2.showToast(context, "网络连接不可用!");
			} else {
				LogUtil.info(networkUnavailableMsg);
			}

			return;
		}

		String imeiNum = AppUtils.getDeviceId(context);
		// network is 0 on Wi-Fi and 1 otherwise; checkSpSession sends the same flag.
		int networkType = 1;

		if (AppUtil.isWifiConnected(context)) {
			networkType = 0;
		}

		String channelId = PreferenceUtils.getChannelId(context);
		String versionid = PreferenceUtils.getAppVersionName(context);
		String adv_channels = PreferenceUtils.getAdvChannels(context);

		if (callback == null) {

			callback = new WifiLoginCallback(context, resultCallback);
		}

		// The nonce that NonceCallback stored after preLogin keys both the password and the IMEI
		// encryption; if none is stored, an empty string is used.
		String nance = PreferenceUtils.getString(context, "user", "nonce", "");

		String enc_imeiNum = AppUtil.encryptNumber(imeiNum, nance);

		String requestcontent = "num=" + num + "&encryptcode=" + AppUtil.encryptNumber(password, nance) + "&imei=" + enc_imeiNum + "&network=" + networkType
				+ "&channelid=" + channelId + "&versionid=" + versionid + "&adv_channels=" + adv_channels;

		LogUtil.info("Login.APP_DOMAIN_HTTPS---action=OpLogin.do");

		RequestTask task = new RequestTask(context, callback, "OpLogin.do", showDialog);

		String[] data = new String[3];

		data[0] = "OpLogin.do"; // "OpLogin.do"
		data[1] = requestcontent; // requestcontent
		// Unlike the heartbeat and CMWAP calls, this posts to the HTTPS base URL.
		data[2] = ServerConfig.baseUrlHttps;
		LogUtil.debugWithTag("zyf", "新登陆接口请求地址：" + data[2] + data[0]);
		task.execute(data);
	}

	// 用户公钥加密
	public static void preLogin(Context context, LogListener callback, String num, NetworkActivity.ResultCallback resultCallback, boolean showDialog) {

		if (callback == null) {
			// NonceCallback carries resultCallback and showDialog on to the loginWifi call it
			// makes once the reply arrives.
			callback = new NonceCallback(context, resultCallback, showDialog);
		}
		String publicKey0 = AppUtil.getPublicKey(context);
		String publicKey1 = PreferenceUtils.getPublicKey(context);
		String publicKey2 = ToastUtil2.getPublicKey(context);

		// The public key is three parts from separate helpers joined in this order; reordering
		// them gives a different key.
		String publicKey = publicKey0 + publicKey1 + publicKey2;
		// If RSA encryption fails, the exception is only printed and the unencrypted number goes
		// on to the second encryption below.
		try {
			num = RsaUtils.encryptWithPublicKey(num, publicKey);
			System.out.println(num);
			LogUtil.debugWithTag("zyf", "RSA加密后的手机号码：：" + num);
		} catch (Exception e) {
			e.printStackTrace();

		}
		LogUtil.debugWithTag("zyf", "RSA加密后的手机号码2："+ num);
		String serial1 = AppUtil.getSerialByType(20);
		// The RSA result is encrypted again with the serial from getSerialByType(20), not 30 as in
		// the other requests.
		String pnum = AppUtil.encryptNumber(num, serial1);
		LogUtil.debugWithTag("zyf", "双层加密后的手机号码："+ pnum);
		String session = PreferenceUtils.getString(context, "user", "session", "");
		String channelid = PreferenceUtils.getChannelId(context);
		String versionid = PreferenceUtils.getAppVersionName(context);
		
		
		// The stored session is sent even when empty, which yields "session=" with no value.
		String requestcontent = "num="  + pnum + "&session="+ session +"&channelid=" + channelid + "&versionid=" + versionid;

		LogUtil.info("Login.APP_DOMAIN_HTTPS" + "---action=PreLogin.do");

		RequestTask task = new RequestTask(context, callback, "PreLogin.do", showDialog);
		String[] data = new String[3];

		data[0] = "PreLogin.do";
		data[1] = requestcontent; // requestcontent
		data[2] = ServerConfig.baseUrlHttps;
		LogUtil.debugWithTag("zyf", "新登陆接口请求地址：" + data[2] + data[0]);
		task.execute(data);

	}

	/**
	 * Returns true unless the JSON has a non-empty result field whose integer value is not 0.
	 * Example: {"result":"0"} and {} give true, while {"result":"9999"} gives false; null or empty
	 * input also gives true. A non-numeric result throws NumberFormatException and invalid JSON
	 * throws JSONException, and the callbacks catch both as failure.
	 */
	public static boolean isResultOk(String rsltData) throws JSONException {
		boolean result = true;

		if (rsltData != null && !"".equals(rsltData)) {

			JSONObject jsonObject = new JSONObject(rsltData);

			if (!"".equals(jsonObject.optString("result"))) {
				if (Integer.parseInt(jsonObject.optString("result")) != 0) {
					result = false;
				}
			}
		}

		return result;
	}

	public static void autoLogin(Context context) {

		LogUtil.infoWithTag("cp", "toConfirmIDtoConfirmIDtoConfirmID");

		AppDataHolder.firstLaunch = true;
		// bsession is reset to 0 before any request, so it stays 0 when nothing is sent or until a
		// callback sets it.
		PreferenceUtils.putInt(context, "user", "bsession", 0);

		String session = PreferenceUtils.getString(context, "user", "session", "");

		// A stored session is verified with SpSessionCheck.do; otherwise a CMWAP login is tried
		// only when the network type is 2, with no ResultCallback and no dialog.
		if (session != null && session.length() > 0) {
			checkSpSession(context, null);
		} else {

			int netType = NetworkUtils.getNetworkType(context);

			// 2 时走 CMWAP 登录，0 表示无网络
			if (netType == 2) {
				String nonce = AppUtil.generateRandomCode16();
				loginCmwap(context, null, null, nonce, false, true);
			} else if (NetworkUtils.getNetworkType(context) == 0) {
				LogUtil.debug("toConfirmID=无网络");
			}
		}
	}

	// 获取CMWAP的session的有效性
	public static void checkSpSession(Context context, LogListener logListener) {

		try {

			int netType = NetworkUtils.getNetworkType(context);
			if (netType == 0) {
				LogUtil.debug("GetSpSessionCheck=无网络");
			} else {
				String num = PreferenceUtils.getString(context, "user", "account", "");
				String session = PreferenceUtils.getString(context, "user", "session", "");

				LogUtil.debug("GetSpSessionCheck.num=" + num);
				// Nothing is sent unless both the stored account and the session are non-empty.
				if (num != null && num.length() > 0 && session != null && session.length() > 0) {

					String imeiNum = AppUtils.getDeviceId(context);
					int netTypeInt = 1;
					if (AppUtil.isWifiConnected(context)) {
						netTypeInt = 0;
					}

					String channelId = PreferenceUtils.getChannelId(context);
					String versionid = PreferenceUtils.getAppVersionName(context);
					// versionName holds the whole "&adv_channels=..." fragment, leading &
					// included, and is appended last.
					String versionName = "&adv_channels=" + PreferenceUtils.getAdvChannels(context);
					String keyword = AppUtil.getSerialByType(30);

					// Here the IMEI is encrypted with the serial from getSerialByType(30), whereas
					// loginWifi uses the stored nonce.
					String imei = AppUtil.encryptNumber(imeiNum, keyword);

					String requestcontent = "num=" + num + "&session=" + session + "&imei=" + imei + "&network=" + netTypeInt + "&channelid=" + channelId
							+ "&versionid=" + versionid + versionName;

					LogUtil.info("getSpSessionCheck.action=SpSessionCheck.do");

					RequestTask task = null;

					// Without a listener, SpSessionCallback handles the reply and updates bsession
					// and the stored login.
					if (logListener == null) {
						task = new RequestTask(context, new SpSessionCallback(context), "SpSessionCheck.do", false);
					} else {
						task = new RequestTask(context, logListener, "SpSessionCheck.do", false);
					}

					if (task != null) {

						String[] data = new String[3];

						data[0] = "SpSessionCheck.do"; // "SpSessionCheck.do"
						data[1] = requestcontent; // requestcontent
						data[2] = ServerConfig.baseUrlHttps;
						LogUtil.debugWithTag("zyf", "sessinon接口请求地址：" + data[2] + data[0]);

						task.execute(data);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception while building or starting the request is logged and swallowed, and no
			// listener is told.
			LogUtil.error("" + ex.toString());
		}
	}
}
