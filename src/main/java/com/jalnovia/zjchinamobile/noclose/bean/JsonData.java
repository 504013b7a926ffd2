package com.jalnovia.zjchinamobile.noclose.bean;

/** The whole pay message: {"AdvPay":{PubInfo, BusiData}}. */
public class JsonData {

	private AdvPayInfo AdvPay;

	public AdvPayInfo getAdvPay() {
		return AdvPay;
	}

	public void setAdvPay(AdvPayInfo advPay) {
		this.AdvPay = advPay;
	}
}
