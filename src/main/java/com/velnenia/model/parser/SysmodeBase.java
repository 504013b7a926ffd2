package com.velnenia.model.parser;

import com.velnenia.model.Base;

/**
 * 登录类接口返回：session，sysmode 为 "1" 时 expires 秒后登录失效
 */
public class SysmodeBase extends Base {
	private static final long serialVersionUID = 1L;
	private String session;
	private String sysmode;
	private int expires;

	public String getSession() {
		return session;
	}

	public String getSysmode() {
		return sysmode;
	}

	public int getExpires() {
		return expires;
	}
}
