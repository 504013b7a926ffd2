package com.velnenia.model;

/** 虚拟网邀请剩余次数 */
public class Invite extends Base {
	private static final long serialVersionUID = 1L;
	private String validcount;
	public String getValidcount() { return validcount; }
}
