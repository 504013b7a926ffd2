package com.velnenia.model.parser;

import com.velnenia.model.PublicList;
import com.google.gson.JsonParseException;

public class PublicListParse extends BaseParser<PublicList> {

	@Override
	public PublicList parseJSON(String content) throws JsonParseException {
		PublicList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, PublicList.class);
		}
		return report;
	}

}
