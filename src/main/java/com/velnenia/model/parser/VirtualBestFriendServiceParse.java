package com.velnenia.model.parser;

import com.velnenia.model.VirtualBestFriendService;
import com.google.gson.JsonParseException;

public class VirtualBestFriendServiceParse extends BaseParser<VirtualBestFriendService> {

	@Override
	public VirtualBestFriendService parseJSON(String content) throws JsonParseException {
		VirtualBestFriendService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, VirtualBestFriendService.class);
		}
		return report;
	}

}
