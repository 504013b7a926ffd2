package com.velnenia.model.parser;

import com.velnenia.model.OrderCheck;
import com.google.gson.JsonParseException;

public class OrderCheckParse extends BaseParser<OrderCheck> {

	@Override
	public OrderCheck parseJSON(String content) throws JsonParseException {
		OrderCheck report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, OrderCheck.class);
		}
		return report;
	}

}
