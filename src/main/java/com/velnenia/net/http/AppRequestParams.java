package com.velnenia.net.http;

import com.velnenia.login.RequestParams;

import java.util.Map;

public class AppRequestParams extends RequestParams {

	public AppRequestParams(Map<String, String> params) {
		super(params);
	}
}
