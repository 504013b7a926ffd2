/*
 * Pairs a PublicInfo with a BusinessInfo in one holder. Both start null, and each setter stores
 * the reference it is given without checks.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class AdvPayInfo {
	
	private PublicInfo PubInfo;
	private BusinessInfo BusiData;
	
	public PublicInfo getPubInfo() {
		return PubInfo;
	}
	public void setPubInfo(PublicInfo pubInfo) {
		this.PubInfo = pubInfo;
	}
	public BusinessInfo getBusiData() {
		return BusiData;
	}
	public void setBusiData(BusinessInfo busiData) {
		this.BusiData = busiData;
	}
}
