package com.velnenia.model;

import com.velnenia.login.RequestParams;
import com.velnenia.model.parser.BaseParser;

/**
 * 一次网络请求：地址、参数、解析器；requestMethod 1 为 POST，其余为 GET
 */
public class DataRequest {
	public String url;
	public RequestParams requestParams;
	public BaseParser<?> jsonParse;
	public boolean showDialgFlag;
	public boolean bCheckSession = true;
	public int requestMethod = 1;
	/** 原始返回内容 */
	public String content;
}
