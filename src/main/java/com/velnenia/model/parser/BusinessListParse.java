/*
 * Converts a response into BusinessList with Gson after logging it, returning null without parsing
 * when the content is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BusinessList;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class BusinessListParse extends BaseParser<BusinessList> {

	@Override
	public BusinessList parseJSON(String content) throws JsonParseException {
		BusinessList businessList;
		if (content == null) {
			businessList = null;
		} else {
			LogUtil.debugWithTag("list", content);
			businessList = gson.fromJson(content,
					BusinessList.class);
		}
		return businessList;
	}

}
