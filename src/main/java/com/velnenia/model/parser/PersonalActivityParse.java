package com.velnenia.model.parser;

import com.velnenia.model.PersonalActivity;
import com.google.gson.JsonParseException;

public class PersonalActivityParse extends BaseParser<PersonalActivity> {

	@Override
	public PersonalActivity parseJSON(String content) throws JsonParseException {
		PersonalActivity report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, PersonalActivity.class);
		}
		return report;
	}

}
