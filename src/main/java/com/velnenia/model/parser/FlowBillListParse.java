/*
 * Deserializes a body into FlowBillList through the inherited Gson and returns null when the body
 * is null. The raw text is logged first, so it is visible even when parsing fails.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowBillList;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * gson我的flowbill请求解析
 * 
 * @Project: VelneNia
 */

public class FlowBillListParse extends BaseParser<FlowBillList> {

	@Override
	public FlowBillList parseJSON(String content) throws JsonParseException {
		FlowBillList report;
		if (content == null) {
			report = null;
		} else {
			LogUtil.debugWithTag("客户端:", "我的flowbill返回结果" + content);
			report = gson.fromJson(content, FlowBillList.class);
		}
		return report;
	}

}
