/*
 * Turns order-result JSON into a FaOrderH5Active with the inherited gson instance, logging the raw
 * text first; parseJSON delegates here.
 */
package com.chinamobile.flow.bean.parser;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtil;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.google.gson.JsonParseException;

public class OrderH5Parser extends BaseParser {

	@Override
	public Object parseJSON(String json) throws JsonParseException {
		return parseOrderH5Active(json);
	}
    
    /**
	 * 用于解析订购结果
	 */
	public FaOrderH5Active parseOrderH5Active(String json) throws JsonParseException {
		// Null input returns null unlogged; malformed JSON makes Gson throw a JsonParseException
		// subtype.
		if (json == null) {
			return null;
		}

		LogUtil.verboseWithTag("wdx", "FaOrderH5Active:" + json);

		FaOrderH5Active orderH5Active = gson.fromJson(json, FaOrderH5Active.class);

		return orderH5Active;
	}
}
