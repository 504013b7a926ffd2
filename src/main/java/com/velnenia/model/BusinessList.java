package com.velnenia.model;

/** 业务大全: list 为按首字母 A..Z 分组的对象 */
public class BusinessList extends Base {
	private static final long serialVersionUID = 1L;
	private Business list;
	public Business getList() { return list; }
}
