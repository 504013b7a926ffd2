/*
 * Carries the business part of an AdvPayInfo: account, bank and card fields, contract and auto-pay
 * settings, a nested BindCardInfo, lists of BindElementModifyInfo and BankCardInfo entries, and
 * two key strings. Each member is a plain getter or setter with no validation or conversion. Every
 * field stays null until set, and amounts and flags are kept as the strings given.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

import java.util.List;

public class BusinessInfo {
	
	private String BindType;
	private String PayItemType;
	private String OperType;
	private String CancelNo;
	private String BankCode;
	private String AccountName;
	private String AccountType;
	private String AccountCode;
	private String BankCardNo;
	private String AppSignature;
	/**
	 * AutoAmount is a String, so no numeric range or format is checked; for example, "10.00" and
	 * "abc" are both accepted.
	 */
	private String AutoAmount;
	private String ContractSeq;
	/**
	 * IsAuto is a string rather than a boolean, so any text is accepted and callers must compare
	 * it with equals.
	 */
	private String IsAuto;
	private String ContractNo;
	private String Remark;
	private String AgreementType;
	private BindCardInfo BindInfo;
	/**
	 * These two fields reuse their class names. Java resolves the name by context, so inside
	 * List<BindElementModifyInfo> it still means the type. A bare BindElementModifyInfo in an
	 * expression inside a method body refers to the field.
	 */
	private List<BindElementModifyInfo> BindElementModifyInfo;
	private List<BankCardInfo> BankCardInfo;
	/**
	 * Both keys are held as plain strings and handed back exactly as stored.
	 */
	private String privateKey;
	private String publicKey;
	
	public String getBindType() {
		return BindType;
	}
	public void setBindType(String bindType) {
		this.BindType = bindType;
	}
	public String getOperType() {
		return OperType;
	}
	public void setOperType(String operType) {
		this.OperType = operType;
	}
	public String getCancelNo() {
		return CancelNo;
	}
	public void setCancelNo(String cancelNo) {
		this.CancelNo = cancelNo;
	}
	public String getBankCardNo() {
		return BankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		this.BankCardNo = bankCardNo;
	}
	/**
	 * List getters and setters share the list reference with the caller rather than copying it.
	 */
	public List<BindElementModifyInfo> getBindElementModifyInfo() {
		return BindElementModifyInfo;
	}
	public void setBindElementModifyInfo(
			List<BindElementModifyInfo> bindElementModifyInfo) {
		this.BindElementModifyInfo = bindElementModifyInfo;
	}
	public String getAccountName() {
		return AccountName;
	}
	public void setAccountName(String accountName) {
		this.AccountName = accountName;
	}
	public String getAppSignature() {
		return AppSignature;
	}
	public void setAppSignature(String appSignature) {
		this.AppSignature = appSignature;
	}
	public String getAutoAmount() {
		return AutoAmount;
	}
	public void setAutoAmount(String autoAmount) {
		this.AutoAmount = autoAmount;
	}
	public String getContractSeq() {
		return ContractSeq;
	}
	public void setContractSeq(String contractSeq) {
		this.ContractSeq = contractSeq;
	}
	public String getIsAuto() {
		return IsAuto;
	}
	public void setIsAuto(String isAuto) {
		this.IsAuto = isAuto;
	}
	public String getContractNo() {
		return ContractNo;
	}
	public void setContractNo(String contractNo) {
		this.ContractNo = contractNo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		this.Remark = remark;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		this.AccountType = accountType;
	}
	public String getAccountCode() {
		return AccountCode;
	}
	public void setAccountCode(String accountCode) {
		this.AccountCode = accountCode;
	}
	public String getPayItemType() {
		return PayItemType;
	}
	public void setPayItemType(String payItemType) {
		this.PayItemType = payItemType;
	}
	public BindCardInfo getBindInfo() {
		return BindInfo;
	}
	public void setBindInfo(BindCardInfo bindInfo) {
		this.BindInfo = bindInfo;
	}
	public List<BankCardInfo> getBankCardInfo() {
		return BankCardInfo;
	}
	public void setBankCardInfo(List<BankCardInfo> bankCardInfo) {
		this.BankCardInfo = bankCardInfo;
	}
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getAgreementType() {
		return AgreementType;
	}
	public void setAgreementType(String agreementType) {
		// Assigning without this works because the capitalised field name differs from the
		// lowercase parameter.
		AgreementType = agreementType;
	}
	public String getBankCode() {
		return BankCode;
	}
	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}
}
