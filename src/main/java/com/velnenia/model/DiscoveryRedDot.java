package com.velnenia.model;

/** 发现页红点 */
public class DiscoveryRedDot extends Base {
	private static final long serialVersionUID = 1L;
	private String starttime;
	public String getStarttime() { return starttime; }
}
