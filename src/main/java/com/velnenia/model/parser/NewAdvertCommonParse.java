package com.velnenia.model.parser;

import com.velnenia.model.NewAdvertCommon;
import com.google.gson.JsonParseException;

public class NewAdvertCommonParse extends BaseParser<NewAdvertCommon> {

	@Override
	public NewAdvertCommon parseJSON(String content) throws JsonParseException {
		NewAdvertCommon report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, NewAdvertCommon.class);
		}
		return report;
	}

}
