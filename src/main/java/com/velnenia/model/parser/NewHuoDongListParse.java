package com.velnenia.model.parser;

import com.velnenia.model.NewHuoDongList;
import com.google.gson.JsonParseException;

public class NewHuoDongListParse extends BaseParser<NewHuoDongList> {

	@Override
	public NewHuoDongList parseJSON(String content) throws JsonParseException {
		NewHuoDongList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, NewHuoDongList.class);
		}
		return report;
	}

}
