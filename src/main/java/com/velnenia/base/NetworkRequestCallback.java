package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.base.NetworkActivity.RequestCallback;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewRequestUnit;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.GsonBuilder;

/**
 * Response handler for one DataRequest; a 9999 reply parks the request in pendingRequests for
 * replay after relogin.
 */
class NetworkRequestCallback extends ResponseHandler{
	
	final NetworkActivity presenter;
	final DataRequest request;
	final RequestCallback callback;
	final int retryCount;
	
	NetworkRequestCallback(NetworkActivity presenter, DataRequest request,
				RequestCallback callback, int retryCount) {
		this.presenter = presenter;
		this.request = request;
		this.callback = callback;
		this.retryCount = retryCount;
	}
	
	@Override
	public void onStart() {
		if (request.showDialgFlag) {
			presenter.dismissWaitDialog();
		}
	}

	@Override
	public void onFinish() {
		callback.onSuccess();
		presenter.dismissProgressDialog();
	}

	@Override
	public void onFailure(Throwable error) {
		callback.onError(error);
		LogUtil.debugWithTag("cp","网络请求失败");
		presenter.dismissProgressDialog();
	}
	
	@Override
	public void onSuccess(String content) {
			
        LogUtil.info("===" + request.url + "?" + request.requestParams.toString()
                + "\n---" + content);
        
		try {
			Object result;
			// The body is parsed before the status check, so a parse error goes to the catch
			// whatever the status; without a parser the raw body is the result.
			if (request.jsonParse == null) {
				result = content;
			} else {
				result = request.jsonParse.parseJSON(content);
			}
			request.content = content;
			if (NetworkActivity.isResultOk(content)) {
				// pendingRequests is keyed by url, so a later request to the same url replaces an
				// earlier entry.
				this.presenter.pendingRequests.remove(request.url);
				callback.onResult(result, true);
			} else {
				// 服务器返回的状态码不是成功的
                Base base = new GsonBuilder().create().fromJson(content, Base.class);
                LogUtil.debug("auto_login.parse protocol url : " + request.url);
                // A 9999 result never reaches the callback directly; the request waits in
                // pendingRequests instead.
                if (base.getResult() == 9999) {
                    PreferenceUtils.putInt(this.presenter, "user", "bsession", 2);
                    LogUtil.verboseWithTag("loginT", request.url + "  9999  :  " + 2);
                    // Allows two retries: retryCount 0 queues 1, 1 queues 2, and at 2 the entry is
                    // dropped without calling back.
                    if (retryCount + 1 < 3) {
                        this.presenter.pendingRequests.put(request.url, new NewRequestUnit(request, callback, retryCount + 1));
                        LogUtil.verboseWithTag("loginT", " put 9999 " + request.url + "  9999  :  " + 2 + "     vcode  : " + request.requestParams.getStringParams().get("vcode"));
                        // Only one relogin runs at a time, and none starts while no activity or
                        // the login screen is in front.
                        if (!presenter.isRelogging && ToastUtil.foregroundActivity != null && !(ToastUtil.foregroundActivity instanceof NewLoginActivity)) {
                            // 启动重新自动登录
                            this.presenter.loginForSessionCheck(presenter, new LoginRetryCallback(this), new Intent(), true, true); 
                        }
                    } else {
                    	this.presenter.pendingRequests.remove(request.url);
                    }
                } else {
                    callback.onResult(result, false);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			callback.onComplete();
			presenter.dismissProgressDialog();
		}
		
		// Runs after every outcome, including the catch.
		NetworkActivity.processPendingRequests(this.presenter);
		
	}
	
}
