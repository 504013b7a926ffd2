package com.velnenia.model;

/** 用户信息开关: flag "0" 打开 */
public class UserInfoSwitch extends Base {
	private static final long serialVersionUID = 1L;
	private String flag;
	public String getFlag() { return flag; }
}
