/*
 * Deserializes a charge-record response into ChargeRecordService. It logs the raw body first and
 * passes null input straight through as null. Malformed JSON surfaces as JsonParseException.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * 个人中心=》充值记录页面请求解析
 * 
 * @Project: VelneNia
 */

public class ChargeRecordServiceParse extends
		BaseParser<ChargeRecordService> {

	@Override
	public ChargeRecordService parseJSON(String content) throws JsonParseException {
		ChargeRecordService record;
		if (content == null) {
			record = null;
		} else {
			LogUtil.debugWithTag("客户端:", "充值记录返回结果" + content);
			record = gson.fromJson(content, ChargeRecordService.class);
		}
		return record;
	}

}
