package com.velnenia.model.parser;

import com.velnenia.model.OpBusiness;
import com.google.gson.JsonParseException;

public class OpBusinessParse extends BaseParser<OpBusiness> {

	@Override
	public OpBusiness parseJSON(String content) throws JsonParseException {
		OpBusiness report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, OpBusiness.class);
		}
		return report;
	}

}
