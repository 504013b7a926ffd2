package com.velnenia.model;

/** 宽带覆盖: cover "0" 未覆盖 / "1" 已覆盖 */
public class BroadbandInfo extends Base {
	private static final long serialVersionUID = 1L;
	private String cover;
	public String getCover() { return cover; }
}
