package com.velnenia.model;

/** 星级 */
public class StartService extends Base {
	private static final long serialVersionUID = 1L;
	private String credit_level;
	public String getCredit_level() { return credit_level; }
	public void setCredit_level(String credit_level) { this.credit_level = credit_level; }
}
