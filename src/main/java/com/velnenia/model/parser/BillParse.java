/*
 * Maps a bill response onto Bill via Gson after logging the raw text, and gives null when the
 * content is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Bill;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class BillParse extends BaseParser<Bill> {

	@Override
	public Bill parseJSON(String content) throws JsonParseException {
		Bill report;
		if (content == null) {
			report = null;
		} else {
			LogUtil.debugWithTag("客户端:", "账单返回结果=" + content);
			report = gson.fromJson(content, Bill.class);
		}
		return report;
	}

}
