package com.velnenia.model;

/** 充值优惠 */
public class RechargeOfferResult extends Base {
	private static final long serialVersionUID = 1L;
	private String amount;
	public String getAmount() { return amount; }
}
