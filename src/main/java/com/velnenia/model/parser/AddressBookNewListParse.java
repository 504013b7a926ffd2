package com.velnenia.model.parser;

import com.velnenia.model.AddressBookNewList;
import com.google.gson.JsonParseException;

public class AddressBookNewListParse extends BaseParser<AddressBookNewList> {

	@Override
	public AddressBookNewList parseJSON(String content) throws JsonParseException {
		AddressBookNewList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, AddressBookNewList.class);
		}
		return report;
	}

}
