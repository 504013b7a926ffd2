/*
 * Receives the push SDK's callbacks, storing the token on init and turning each downlink payload
 * into a push record. onNotifyData URL-decodes the payload and parses it as JSON, then fills in
 * the account, a timestamp and a default isAOE flag. It hands records flagged "1" to
 * AppDataHolder.syncPushMessages and then calls showNotification. showNotification posts a system
 * notification whose tap opens TransmitFloatActivity with the record, and signals MessageActivity
 * and NewMainActivity when they are live. The other callbacks only report results through
 * showToast, which stays silent unless toastEnabled is set.
 */
package com.velnenia.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnenia.activity.MessageActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.example.businesshall.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**  推送服务回调实现类   */
public class AoePushCallback implements AoiCallback {
	private Context context;
	
	/**
	 * Created lazily from the first context passed to showNotification and then shared by every
	 * instance.
	 */
	public static NotificationManager notificationManager;
	
	/**
	 * Incremented before every notification, so each one gets its own PendingIntent request code
	 * and notification id; the first call uses 101.
	 */
	public static int requestCode = 100;
	
	public AoePushCallback (Context context){
		this.context = context;
	}

	// 初始化回调处理
	@Override
	public void onInit(int result, String token) {
		// Any failure while saving the token is only printed, so this callback does not throw back
		// into the SDK.
		try {
			LogUtil.debugWithTag("AOECallback","push:onInit = " + result + ", token: " + token);
			// An empty token leaves the previously stored one in place.
			if (!TextUtils.isEmpty(token))
				PreferenceUtils.putString(context.getApplicationContext(),
						"user", "token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 撤销
	@Override
	public void onUnregister(int result) {
		if (result == 0) {
			showToast("");
		} else {
			showToast("");
		}
	}

	// 上行数据回调
	@Override
	public void onPostData(int result, byte[] buf) {
		// Decoded with the platform default charset and not URL-decoded, unlike the payload in
		// onNotifyData.
		String text = new String(buf);
		LogUtil.debugWithTag("AOECallback", "onPostData = " + result + " buf:" + text);
		if (result == 0) {
			showToast("" + text);
		} else if (result == -5) {
			showToast("");
		} else if (result == -6) {
			showToast("");
		} else if (result == -7) {
			showToast("");
		} else {
			showToast("");
		}
	}

	// 下行数据回调
	@Override
	public void onNotifyData(final int result, byte[] buf) {
		LogUtil.debugWithTag("AOECallback", "push:onNotifyData notify come in= " + result);
		LogUtil.debugWithTag("AOECallback", "   pid  :   " + android.os.Process.myPid());
		
		if(ApplicationEx.instance == null) {
			LogUtil.debugWithTag("AApplication", "  ApplicationEx.instance   null  ");
		} else {
			LogUtil.debugWithTag("AApplication", "  ApplicationEx.instance  not null  ");
		}
		
		try {
			// Malformed percent escapes make decode throw IllegalArgumentException, which the
			// outer catch prints, dropping the message.
			String text = URLDecoder.decode(new String(buf), "UTF-8");
			LogUtil.infoWithTag("", "" + result + "" + text);
			
			if (LogUtil.enabled) {
				writeLog(text + "" + result, "");
			}
			
			if (text != null && !TextUtils.isEmpty(text)) {
				if (result == 0) {
					LogUtil.debugWithTag("AOECallback","push:onNotifyData = " + result + " buf:" + text);
					Gson gson = new Gson();
					PullPush.PullPushData data = null;
					try {
						// A payload that Gson cannot parse into this shape is logged and ignored,
						// with no notification.
						data = gson.fromJson(text, PullPush.PullPushData.class);
					} catch (Exception e) {
						LogUtil.debugWithTag("AOECallback", "疑似是二期推送消息，不处理");
						LogUtil.debugWithTag("", "aoe" + "  push: " + " return ");
						return;
					}
					// 活动ID和标题均为空
					if (data.getActiveId() == null&& data.getTitle() == null) {
						LogUtil.debugWithTag("AOECallback", "");
					} else {
						// Falls back to the last account, so records are still processed after
						// logout; only an empty result drops them.
						String account = this.getAccount();
						if (TextUtils.isEmpty(account)) {
							LogUtil.debugWithTag("AOECallback", "");
						} else {
							// A missing or empty isAOE becomes "1", so such records are synced;
							// any other explicit value is kept and skips syncing.
							if (data.getIsAOE() != null) {
								if ("".equals(data.getIsAOE())) {
									data.setIsAOE("1");
								}
							} else {
								data.setIsAOE("1");
							}
							data.setMobile(account);
							data.setTimestamp(System.currentTimeMillis());
							try {
								String activeId = data.getActiveId();
								LogUtil.debugWithTag("AOECallback", "   activeId   :  " + activeId);
								// This active id skips syncing but still reaches showNotification
								// below.
								if (activeId != null&& "FennezaManagerCenter".equals(activeId)) {
									
								} else {
									if (data.getIsAOE() != null
											&& "1".equals(data
													.getIsAOE())) {
										// The single record is wrapped in a one-element PullPush
										// list, the shape syncPushMessages takes.
										PullPush pullPush = new PullPush();
										List<PullPush.PullPushData> list = new ArrayList<PullPush.PullPushData>();
										list.add(data);
										pullPush.setData(list);
										LogUtil.debugWithTag("AOECallback","确定为推送消息，去处理");
										AppDataHolder.syncPushMessages(pullPush);

										LogUtil.debugWithTag("", "" + data.getIsAOE());
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// 通知栏
							showNotification(context, data);
						}
					}
	
				} 
			} 
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		} 
	}

	// 开启或关闭推送状态
	@Override
	public void onSetPushState(int result) {
		LogUtil.debugWithTag("AOECallback", "onSetPushState = " + result);
		if (result == 0) {
			showToast("");
		} else if (result == -6) {
			showToast("");
		} else {
			showToast("");
		}
	}

	// 设置标签、别名
	@Override
	public void onSetTags(int result) {
		if (result == 0) {
			showToast("");
		} else {
			showToast("");
		}
	}

	/**
	 * Static, so one switch covers every callback instance.
	 */
	public static boolean toastEnabled = false;// 是否显示调试提示

	private void showToast(String info) {
		if (toastEnabled) {
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the current account, else the last account, else an empty string, never null.
	 */
	private String getAccount() {
		String account = PreferenceUtils.getString(context, "user","account", "");
		if (TextUtils.isEmpty(account)) {
			account = PreferenceUtils.getString(context,
					"user", "lastAccount", "");
			if (TextUtils.isEmpty(account)) {
				account = "";
			}
		}
		return account;
	}
	
	/**
	 * Unlike getAccount, only the current account counts, so after logout a record can be synced
	 * yet not shown.
	 */
	private boolean hasAccount() {
		String account = PreferenceUtils.getString(context, "user","account", "");
		
		return !TextUtils.isEmpty(account);
	}

	// 添加通知栏
	public void showNotification(Context context, PullPush.PullPushData data) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Intent notifyIntent = new Intent(context, TransmitFloatActivity.class);
		notifyIntent.putExtra("push_message", data);
		
		notifyIntent.putExtra("isBack", true);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// The counter advances even when no notification is posted.
		requestCode++;
		// FLAG_ONE_SHOT lets the tap fire once; the unique request code keeps FLAG_UPDATE_CURRENT
		// from overwriting the extras of earlier notifications.
		PendingIntent contentIntent = PendingIntent.getActivity(context,requestCode, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT); 

		String title = data.getTitle();
		String content = data.getDesc();
		data.getBtnText2();
		Bitmap largeIcon = null;
		try {

			// If the drawable is not found, largeIcon stays null and the notification is built
			// without a large icon.
			BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.app_icon);
			largeIcon = icon.getBitmap();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		LogUtil.debugWithTag("AOECallback", "notify  push:   aoe  :"+ data.getIsAOE());
		
		// 未登录时不显示通知
		if(hasAccount()){
			NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
			// setDefaults(-1) is DEFAULT_ALL, so sound, vibration and lights follow system
			// defaults; auto-cancel removes the notification once tapped.
			notifyBuilder.setLargeIcon(largeIcon)
					.setSmallIcon(R.drawable.app_icon)
					.setTicker("")
					.setContentTitle(title)
					.setContentText(content).setContentIntent(contentIntent).setDefaults(-1)
					.setAutoCancel(true);

			// The incremented requestCode doubles as the id, so a new push never replaces an
			// earlier notification.
			notificationManager.notify(requestCode, notifyBuilder.build());
			// Sends message 255 to the message screen's handler only when that screen has
			// registered one.
			if(MessageActivity.messageHandler != null){
				MessageActivity.messageHandler.sendEmptyMessage(255);
			}
			// When the foreground activity is NewMainActivity, onFloorLoaded is called on it.
			if(ToastUtil.foregroundActivity != null && ToastUtil.foregroundActivity instanceof NewMainActivity){
				((NewMainActivity)ToastUtil.foregroundActivity).onFloorLoaded();
			}
		}
	}

	/**  将信息写入日志文件，调试用  */
	private void writeLog(String err, String isAoe) {
		PrintWriter out = null;
		FileWriter fw = null;
		try {
			String fileName = "";
			String SDCardPath = "";
			// Only mounted external storage is used; otherwise fileName stays empty and the method
			// returns without writing.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				SDCardPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "";
				File irFile = new File(SDCardPath);
				if (!irFile.exists()) {
					irFile.mkdirs();
				}
				fileName = SDCardPath + "msg.txt";

			}
			if (fileName.equals(""))
				return;

			File file = new File(fileName);
			if (!file.exists()) {

			}
			// Opens in append mode, so each entry, a dashed timestamp header followed by the text,
			// goes after earlier ones.
			fw = new FileWriter(file, true);

			out = new PrintWriter(fw);
			out.println("--------------------" + new Date().toLocaleString()
					+ "---------------------");

			if (isAoe != null && "1".equals(isAoe)) {
				out.println("");
			} else {
				out.println("");
			}
			out.println(err);
			out.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The writers may already be closed by the try block; closing them again here covers
			// the exception path.
			if (out != null) {
				out.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
