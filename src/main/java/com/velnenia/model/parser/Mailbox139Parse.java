package com.velnenia.model.parser;

import com.velnenia.model.Mailbox139;
import com.google.gson.JsonParseException;

public class Mailbox139Parse extends BaseParser<Mailbox139> {

	@Override
	public Mailbox139 parseJSON(String content) throws JsonParseException {
		Mailbox139 report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, Mailbox139.class);
		}
		return report;
	}

}
