package com.velnenia.model.parser;

import com.velnenia.model.FreeResourceList;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * Parses a body into FreeResourceList through Gson and returns null for null input. Appending ""
 * in the log call has no effect here because content is already non-null.
 */
public class FreeResourceListParse extends BaseParser<FreeResourceList> {

	@Override
	public FreeResourceList parseJSON(String content) throws JsonParseException {
		FreeResourceList flowList;
		if (content == null) {
			flowList = null;
		} else {
			LogUtil.debugWithTag("free resource", content + "");
			flowList = gson.fromJson(content,
					FreeResourceList.class);
		}
		return flowList;
	}

}
