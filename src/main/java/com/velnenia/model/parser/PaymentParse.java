package com.velnenia.model.parser;

import com.velnenia.model.Payment;
import com.google.gson.JsonParseException;

public class PaymentParse extends BaseParser<Payment> {

	@Override
	public Payment parseJSON(String content) throws JsonParseException {
		Payment report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, Payment.class);
		}
		return report;
	}

}
