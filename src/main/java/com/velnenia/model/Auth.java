package com.velnenia.model;

/** 消息中心 auth: data = token */
public class Auth extends Base {
	private static final long serialVersionUID = 1L;
	private String data;
	public String getData() { return data; }
}
