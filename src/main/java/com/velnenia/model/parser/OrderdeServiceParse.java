package com.velnenia.model.parser;

import com.velnenia.model.OrderedService;
import com.google.gson.JsonParseException;

public class OrderdeServiceParse extends BaseParser<OrderedService> {

	@Override
	public OrderedService parseJSON(String content) throws JsonParseException {
		OrderedService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, OrderedService.class);
		}
		return report;
	}

}
