package com.velnenia.model.parser;

import com.velnenia.model.UserInfoSwitch;
import com.google.gson.JsonParseException;

public class UserInfoSwitchParser extends BaseParser<UserInfoSwitch> {

	@Override
	public UserInfoSwitch parseJSON(String content) throws JsonParseException {
		UserInfoSwitch report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, UserInfoSwitch.class);
		}
		return report;
	}

}
