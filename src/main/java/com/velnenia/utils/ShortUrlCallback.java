package com.velnenia.utils;

import com.velnenia.login.ResponseHandler;

import org.json.JSONObject;

/**
 * ShortUrl.do 的返回：url 为短链接，取到后分享内容改用短链接
 */
class ShortUrlCallback extends ResponseHandler {
	private final ShareDialog owner;

	ShortUrlCallback(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String content) {
		try {
			String url = new JSONObject(content).optString("url");
			if (url.length() > 0) {
				owner.shortUrl = url;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.shortUrlDone = true;
	}

	@Override
	public void onFailure(Throwable error) {
		owner.shortUrlDone = true;
	}
}
