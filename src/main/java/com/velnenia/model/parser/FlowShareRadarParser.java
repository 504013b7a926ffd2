package com.velnenia.model.parser;

import com.velnenia.model.FlowShareRadar;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * Parses a radar member response into FlowShareRadar with Gson. The body is logged before parsing,
 * and null input is returned as null.
 */
public class FlowShareRadarParser extends BaseParser<FlowShareRadar> {

	@Override
	public FlowShareRadar parseJSON(String content) throws JsonParseException {
		FlowShareRadar fs;
		if (content == null) {
			fs = null;
		} else {
			LogUtil.debugWithTag("客户端:", "雷达成员数据返回结果=" + content);
			fs = gson.fromJson(content, FlowShareRadar.class);
		}
		return fs;
	}

}
