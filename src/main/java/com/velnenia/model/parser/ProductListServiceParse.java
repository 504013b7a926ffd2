package com.velnenia.model.parser;

import com.velnenia.model.ProductService;
import com.google.gson.JsonParseException;

public class ProductListServiceParse extends BaseParser<ProductService> {

	@Override
	public ProductService parseJSON(String content) throws JsonParseException {
		ProductService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, ProductService.class);
		}
		return report;
	}

}
