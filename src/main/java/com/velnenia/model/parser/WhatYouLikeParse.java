package com.velnenia.model.parser;

import com.velnenia.model.WhatYouLike;
import com.google.gson.JsonParseException;

public class WhatYouLikeParse extends BaseParser<WhatYouLike> {

	@Override
	public WhatYouLike parseJSON(String content) throws JsonParseException {
		WhatYouLike report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, WhatYouLike.class);
		}
		return report;
	}

}
