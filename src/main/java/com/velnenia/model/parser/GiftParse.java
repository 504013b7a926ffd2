/*
 * Parses into Gift but never throws for bad input, because every exception from Gson is caught and
 * logged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Gift;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * 主页提示框数据解析
 */

public class GiftParse extends BaseParser<Gift> {

	@Override
	public Gift parseJSON(String content) throws JsonParseException {
		Gift gift;
		if (content == null) {
			gift = null;
		} else {
			LogUtil.debugWithTag("wdx","Gift : " + content);
			// On a failed parse the result becomes null, the same value null input gives, so
			// callers cannot tell the two apart.
			try{
				gift = gson.fromJson(content, Gift.class);
			}catch(Exception e){
				LogUtil.debugWithTag("wdx"," e : " + e.toString());
				gift = null;
			}
		}
		return gift;
	}

}
