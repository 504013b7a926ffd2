package com.velnenia.model.parser;

import com.velnenia.model.PaymentInfo;
import com.google.gson.JsonParseException;

public class PaymentInfoParse extends BaseParser<PaymentInfo> {

	@Override
	public PaymentInfo parseJSON(String content) throws JsonParseException {
		PaymentInfo report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, PaymentInfo.class);
		}
		return report;
	}

}
