package com.velnenia.model.parser;

import com.velnenia.model.Nonce;
import com.google.gson.JsonParseException;

public class NonceParser extends BaseParser<Nonce> {

	@Override
	public Nonce parseJSON(String content) throws JsonParseException {
		Nonce nonce;
		if (content == null) {
			nonce = null;
		} else {
			nonce = gson.fromJson(content, Nonce.class);
		}
		return nonce;
	}

}
