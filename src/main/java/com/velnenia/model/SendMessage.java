package com.velnenia.model;

/** 余额短信提醒: notify "1" 开 "0" 关 */
public class SendMessage extends Base {
	private static final long serialVersionUID = 1L;
	private String notify;
	public String getNotify() { return notify; }
}
