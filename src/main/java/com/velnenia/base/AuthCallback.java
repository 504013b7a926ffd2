package com.velnenia.base;

import com.velnenia.base.NetworkActivity.RequestCallback;
import com.velnenia.base.NetworkActivity.ResultCallback;
import com.velnenia.model.AuthInfo;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;

/**
 * Stores the H5 auth parameters in the "user" preferences and reports success to callback.
 */
class AuthCallback extends RequestCallback<AuthInfo> {
	
	final NetworkActivity presenter;
	final ResultCallback callback;
	
	AuthCallback(NetworkActivity presenter, ResultCallback callback) {
		presenter.super();
		this.presenter = presenter;
		this.callback = callback;
	}

	@Override
	public void onResult(AuthInfo bean, boolean isOk) throws Exception {
		
	if (isOk) {
		if (bean != null) {
			LogUtil.infoWithTag("yxx", "H5参数认证");
			PreferenceUtils.putString(this.presenter.context, "user", "cf", bean.getCf());
			// expires is in seconds, so 7200 gives an expiry of now plus 7,200,000 ms.
			PreferenceUtils.putLong(this.presenter.context, "user", "authexpires", System.currentTimeMillis() + bean.getExpires() * 1000);// 过期时间
			PreferenceUtils.putString(this.presenter.context, "user", "encpn", bean.getEncpn());
			PreferenceUtils.putString(this.presenter.context, "user", "authnonce", bean.getNonce());
			// callback hears only success; a null bean or a failed reply never reaches it.
			if (callback != null) {
				callback.onFinished(true);
			}
		}
	} else {
		ToastUtil.showToast("服务器出了一些小状况，等会儿再试吧");
	}
		
	}

}
