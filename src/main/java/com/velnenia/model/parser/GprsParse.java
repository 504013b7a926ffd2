/*
 * Parses into Gprs after making sure an isClose key is present. Any parse failure is replaced with
 * a zeroed object, so for non-null input the caller gets either the parsed result or zero values.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class GprsParse extends BaseParser<Gprs> {

	@Override
	public Gprs parseJSON(String content) throws JsonParseException {
		Gprs report;
		if (content == null) {
			report = null;
		} else {
			StringBuffer sb = new StringBuffer(content);
			// Inserts the flag just before the last closing brace: {"a":1}
			// becomes {"a":1,'isClose':false}.
			int end = content.lastIndexOf('}');
			// The contains check is textual, so "isClose" anywhere in the body, even inside a
			// value, skips the insert. Input with no '}' is passed through unchanged.
			if(!content.contains("isClose") && end >= 0){
				sb.insert(end, ",'isClose':false");
			}
			content = sb.toString();
			LogUtil.debugWithTag("客户端:", "GPRS返回结果=" + content);
			try {
				// The single-quoted key is accepted because Gson's fromJson(String) parses
				// leniently.
				report = gson.fromJson(content, Gprs.class);
			} catch (Exception e) {
				// Fallback for any exception: totals, currents and average become zero and the
				// flag becomes false.
				report = new Gprs();
				report.setTotal(0.0f);
				report.setTotal_xs(0.0f);
				report.setCurrent(0.0f);
				report.setCurrent_xs(0.0f);
				report.setAverage(0);
				report.setClose(false);
			}
		}
		return report;
	}

}
