/*
 * Turns a response body into an Advert with the shared Gson instance and returns null when the
 * body is null.
 */
package com.velnenia.model.parser;

import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * 充值页活动
 */
public class AdvertParse extends BaseParser<Advert> {

	@Override
	public Advert parseJSON(String content) throws JsonParseException {
		Advert report;
		if (content == null) {
			report = null;
		} else {
			// Logs the whole raw body before parsing, so the log still shows the input even if the
			// parse then throws.
			LogUtil.debugWithTag("客户端:", "充值页活动返回结果" + content);
			report = gson.fromJson(content, Advert.class);
		}
		return report;
	}

}
