package com.velnenia.model.parser;

import com.velnenia.model.FlowShare;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * Converts a body into FlowShare via Gson, logging it at verbose level, and returns null for null
 * content.
 */
public class FlowShareParser extends BaseParser<FlowShare> {

	@Override
	public FlowShare parseJSON(String content) throws JsonParseException {
		FlowShare fs;
		if (content == null) {
			fs = null;
		} else {
			LogUtil.verbose("FlowShare结果=" + content);
			fs = gson.fromJson(content, FlowShare.class);
		}
		return fs;
	}

}
