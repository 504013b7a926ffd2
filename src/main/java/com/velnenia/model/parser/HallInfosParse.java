/*
 * Maps a service-hall response onto HallInfos via Gson after logging the raw text. It gives null
 * for null content.
 */
package com.velnenia.model.parser;

import com.velnenia.model.HallInfos;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class HallInfosParse extends BaseParser<HallInfos> {

	@Override
	public HallInfos parseJSON(String content) throws JsonParseException {
		HallInfos report;
		if (content == null) {
			report = null;
		} else {
			LogUtil.debug("营业厅数据返回结果=" + content);
			report = gson.fromJson(content, HallInfos.class);
		}
		return report;
	}

}
