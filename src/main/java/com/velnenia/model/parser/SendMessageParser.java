package com.velnenia.model.parser;

import com.velnenia.model.SendMessage;
import com.google.gson.JsonParseException;

public class SendMessageParser extends BaseParser<SendMessage> {

	@Override
	public SendMessage parseJSON(String content) throws JsonParseException {
		SendMessage report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, SendMessage.class);
		}
		return report;
	}

}
