package com.velnenia.model;

/** 订购检查 */
public class OrderCheck extends Base {
	private static final long serialVersionUID = 1L;
	private boolean can_open;
	public boolean isCan_open() { return can_open; }
}
