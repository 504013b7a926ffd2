package com.velnenia.model.parser;

import com.velnenia.model.MyFlowDayList;
import com.google.gson.JsonParseException;

public class MyFlowDayListParse extends BaseParser<MyFlowDayList> {

	@Override
	public MyFlowDayList parseJSON(String content) throws JsonParseException {
		MyFlowDayList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, MyFlowDayList.class);
		}
		return report;
	}

}
