/*
 * Handles the server's reply to a version check started by UpdateManager.checkUpdate. A checkMode
 * of 1 marks a manual check, which shows a loading dialog and toasts; 0 is a silent automatic
 * check. A successful reply is cached in preferences with the day, parsed from JSON, and its
 * version is compared with manager.currentVersion, after which the has-update flag is saved and
 * MeFragment refreshed. Then either an update dialog is shown, leaving manager.checking true for
 * the dialog's listeners to clear, or checking is cleared here so the next check can start.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.model.UpdateVersionItem;
import com.velnenia.login.ResponseHandler;
import com.example.businesshall.R;
import com.google.gson.Gson;

/**
 * 检查更新回调函数
 *
 */
class CheckUpdateCallback extends ResponseHandler {

	final UpdateManager manager;
	final int checkMode;
	/**
	 * This value is captured when the callback is built, so the stored day is the day the request
	 * started.
	 */
	final String today = AppUtil.today();
	final Context context;

	CheckUpdateCallback(UpdateManager manager, int checkMode, final Context context) {
		this.manager = manager;
		this.checkMode = checkMode;
		this.context = context;

	}

	@Override
	public void onStart() {
		super.onStart();
		if (1 == checkMode) {
			// 页面已关闭时不显示加载对话框
			if(manager.context instanceof Activity&&((Activity)manager.context).isFinishing()){
				LogUtil.debugWithTag("输出是否有运行到显示对话框",">>>>>>>>>>>>>>>>>");
			}else{
				LoadingManager.getInstance().showLoading(manager.context);
			}
				
		}
	 }

	@Override
	public void onSuccess(String response) {
		PreferenceUtils
				.putString(manager.context, "UpdateManager", "day", today);
		PreferenceUtils.putString(manager.context, "UpdateManager",
				"versionXml", response);

		LogUtil.debugWithTag(manager.logTag, "版本更新-请求得到数据\n"+response);
		try {
			
			Gson gson = new Gson();
			UpdateVersionItem updateVersionItem = gson.fromJson(response, UpdateVersionItem.class);
			String user = PreferenceUtils.getString(context, "user",
					"account", "");
			// Only result 0 counts as a valid reply; any other result is reported like "no update"
			// and ends the check.
			if (updateVersionItem.getResult() == 0) {
				manager.updateContent = updateVersionItem.getContent();
				int serviceCode = updateVersionItem.getVersion();

				manager.downloadUrl = updateVersionItem.getUrl();
				boolean optional = updateVersionItem.isOptional();
				
				if (serviceCode > manager.currentVersion) { //有版本更新时
					PreferenceUtils.setHasUpdate(context,true);
					if(MeFragment.instance != null){
					    MeFragment.instance.refresh();
					}
					// 手动检查
					if (checkMode == 1) {
						manager.dialogType = "checkUpdate";
					} else {
						manager.dialogType = "update";
					}
					
					// Example for an optional update at server version 13: an automatic check with
					// 13 stored as the skipped version ends silently, one with 12 stored shows the
					// dialog, and a manual check always shows it.
					if (optional) { 
						// 如果可跳过更新
						int viceCode = PreferenceUtils.getInt(manager.context,
								"serviceCodeNow", "viceCode", 0); //获取用户上次跳过的版本号
						if ((checkMode == 0 && viceCode != serviceCode)) { 
							// 自动检查且该版本未被跳过
							manager.showUpdateDialog(serviceCode);
						} else if (checkMode == 1) {
							// 需要询问用户是否更新
							manager.showUpdateDialog(serviceCode);
						} else {
							// 该版本已被跳过，不再提示
							manager.checking=false;
						}
					} else {
						// 如果必须更新，弹出是否更新对话框
						manager.mustUpdate = true;
						// mustUpdate is set before the dialog is built so that the dialog shows
						// the forced buttons and finishActivity later closes the screen.
						FloatWindowManager.hidePopup(manager.context);
						FloatWindowManager.hideSmallWindow(manager.context);//隐藏浮标窗口
						manager.showUpdateDialog(serviceCode);
					}
				}else{ //已是最新版本
					if(checkMode ==1 ){
						//手动检查的时候提示，自动检查时忽略提示
						ToastUtil2.showToastRes(manager.context, R.string.soft_update_no);
					}
					PreferenceUtils.setHasUpdate(manager.context,false);
					if(MeFragment.instance != null){
					    MeFragment.instance.refresh();
					}
					manager.checking = false;
				}
			}else{
				if(checkMode ==1 ){
					ToastUtil2.showToastRes(manager.context, R.string.soft_update_no);
				}
				manager.checking = false;
			}
		} catch (Exception e) {
			// A parse failure also ends the check, for example when Gson returns null for an empty
			// body.
			e.printStackTrace();
			manager.checking = false;
			if (1 == checkMode) {
				ToastUtil2.showToastRes(manager.context, R.string.soft_update_no);
			}
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		
		LogUtil.debugWithTag(manager.logTag,"update error : \n"+content);
		manager.checking = false;
		if (1 == checkMode) {
			LoadingManager.getInstance().hideLoading();
			ToastUtil2.showToastRes(manager.context, R.string.soft_update_no);
		}
		
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (1 == checkMode) {
			LoadingManager.getInstance().hideLoading();
		}
	}
}
