package com.velnenia.model;

/** 充值预处理: flag "0" 直接提交 */
public class PrePayment extends Base {
	private static final long serialVersionUID = 1L;
	private String flag;
	public String getFlag() { return flag; }
}
