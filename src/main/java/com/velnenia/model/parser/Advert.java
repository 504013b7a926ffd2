package com.velnenia.model.parser;

import com.velnenia.model.Base;

/** 充值页活动 */
public class Advert extends Base {
	private static final long serialVersionUID = 1L;
	private String name;
	private String image;
	private String data;
	private String closeable;
	public String getName() { return name; }
	public String getImage() { return image; }
	public String getData() { return data; }
	public String getCloseable() { return closeable; }
}
