/*
 * Holds the common header of an AdvPayInfo: version, transaction id and date, business code,
 * origin, region, county, organisation and operator ids, a return code and message, a verify code
 * and a session key id. Every field is a String that stays null until set, and each setter stores
 * its argument unchanged.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class PublicInfo {
	
	private String Version;
	private String TransactionId;
	/**
	 * TransactionDate is kept as text, so no date format is parsed or checked here.
	 */
	private String TransactionDate;
	private String BusiCode;
	private String OriginId;
	private String RegionId;
	private String CountyId;
	private String OrgId;
	private String OperId;
	/**
	 * ReturnCode is a String, so checks against a code value must use equals rather than ==.
	 */
	private String ReturnCode;
	private String ReturnMsg;
	private String VerifyCode;
	/**
	 * SessionKeyId holds only an id string, and no key material is stored in this class.
	 */
	private String SessionKeyId;
	
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		this.Version = version;
	}
	public String getTransactionId() {
		return TransactionId;
	}
	public void setTransactionId(String transactionId) {
		this.TransactionId = transactionId;
	}
	public String getTransactionDate() {
		return TransactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.TransactionDate = transactionDate;
	}
	public String getBusiCode() {
		return BusiCode;
	}
	public void setBusiCode(String busiCode) {
		this.BusiCode = busiCode;
	}
	public String getOriginId() {
		return OriginId;
	}
	public void setOriginId(String originId) {
		this.OriginId = originId;
	}
	public String getRegionId() {
		return RegionId;
	}
	public void setRegionId(String regionId) {
		this.RegionId = regionId;
	}
	public String getCountyId() {
		return CountyId;
	}
	public void setCountyId(String countyId) {
		this.CountyId = countyId;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		this.OrgId = orgId;
	}
	public String getOperId() {
		return OperId;
	}
	public void setOperId(String operId) {
		this.OperId = operId;
	}
	public String getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(String returnCode) {
		this.ReturnCode = returnCode;
	}
	public String getReturnMsg() {
		return ReturnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.ReturnMsg = returnMsg;
	}
	public String getVerifyCode() {
		return VerifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.VerifyCode = verifyCode;
	}
	public String getSessionKeyId() {
		return SessionKeyId;
	}
	public void setSessionKeyId(String sessionKeyId) {
		this.SessionKeyId = sessionKeyId;
	}
}
