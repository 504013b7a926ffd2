package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.JsonParseException;

/**
 * 主页指定接口的解析
 * 
 * @Project: VelneNia
 */

public class FeaturedFirstParse extends BaseParser<FeaturedFirst> {

	/**
	 * Parses into FeaturedFirst and stores the raw body through PreferenceUtils only when parsing
	 * succeeds with result 0.
	 */
	@Override
	public FeaturedFirst parseJSON(String content) throws JsonParseException {
		FeaturedFirst first;
		if (content == null) {
			first = null;
		} else {
			LogUtil.debugWithTag("zyf", "服务页数据：" + content);
			first = gson.fromJson(content,
					FeaturedFirst.class);
			// All three checks run in order before saving. A null parse, a nonzero result or a
			// missing ApplicationEx.instance skips storage but still returns the parsed object.
			// The saved copy is the unmodified content string.
			if (first != null && first.getResult() == 0 && ApplicationEx.instance != null) {
				PreferenceUtils
						.putString(ApplicationEx.instance.getApplicationContext(),
								"newmaindata",
								"featuredfirst", content);
			}

		}
		return first;
	}

}
