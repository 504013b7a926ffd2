package com.velnenia.model;

/** 139邮箱登录地址(加密) */
public class Mailbox139 extends Base {
	private static final long serialVersionUID = 1L;
	public String loginurl;
}
