package com.velnenia.model.parser;

import com.velnenia.model.VirtualService;
import com.google.gson.JsonParseException;

public class VirtualParse extends BaseParser<VirtualService> {

	@Override
	public VirtualService parseJSON(String content) throws JsonParseException {
		VirtualService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, VirtualService.class);
		}
		return report;
	}

}
