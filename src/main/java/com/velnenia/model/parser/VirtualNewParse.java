package com.velnenia.model.parser;

import com.velnenia.model.VirtualNewService;
import com.google.gson.JsonParseException;

public class VirtualNewParse extends BaseParser<VirtualNewService> {

	@Override
	public VirtualNewService parseJSON(String content) throws JsonParseException {
		VirtualNewService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, VirtualNewService.class);
		}
		return report;
	}

}
