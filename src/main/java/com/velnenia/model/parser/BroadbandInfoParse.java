/*
 * Maps a broadband coverage response onto BroadbandInfo via Gson. Null content returns null, and
 * the raw text is logged before parsing.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BroadbandInfo;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class BroadbandInfoParse extends BaseParser<BroadbandInfo> {

	@Override
	public BroadbandInfo parseJSON(String content) throws JsonParseException {
		BroadbandInfo report;
		if (content == null) {
			report = null;
		} else {
			LogUtil.debugWithTag("客户端:", "宽带覆盖数据返回结果=" + content);
			report = gson.fromJson(content, BroadbandInfo.class);
		}
		return report;
	}

}
