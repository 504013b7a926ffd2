package com.velnenia.model.parser;

import com.velnenia.model.PrePayment;
import com.google.gson.JsonParseException;

public class PrePaymentParser extends BaseParser<PrePayment> {

	@Override
	public PrePayment parseJSON(String content) throws JsonParseException {
		PrePayment report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, PrePayment.class);
		}
		return report;
	}

}
