package com.velnenia.model.parser;

import com.velnenia.model.PwdProtect;
import com.google.gson.JsonParseException;

public class PwdProtectParser extends BaseParser<PwdProtect> {

	@Override
	public PwdProtect parseJSON(String content) throws JsonParseException {
		PwdProtect report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, PwdProtect.class);
		}
		return report;
	}

}
