/*
 * Describes one bound card: its state, contract number, card type and number, agreement type id,
 * and a list of BindCardElementInfo entries. Every getter and setter passes values straight
 * through.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

import java.util.List;

public class BindCardInfo {

	private String BindState;
	private String ContractNo;
	private String BankCardType;
	private String BankCardNo;
	/**
	 * The setter keeps the caller's list reference instead of a copy, and the getter returns that
	 * same list. Edits made through either side therefore show in this object. The field is null
	 * until set.
	 */
	private List<BindCardElementInfo> BindElementInfo;
	private String AgreementTypeId;
	
	public String getBindState() {
		return BindState;
	}
	public void setBindState(String bindState) {
		this.BindState = bindState;
	}
	public String getContractNo() {
		return ContractNo;
	}
	public void setContractNo(String contractNo) {
		this.ContractNo = contractNo;
	}
	public String getBankCardType() {
		return BankCardType;
	}
	public void setBankCardType(String bankCardType) {
		this.BankCardType = bankCardType;
	}
	public String getBankCardNo() {
		return BankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		this.BankCardNo = bankCardNo;
	}
	public List<BindCardElementInfo> getBindElementInfo() {
		return BindElementInfo;
	}
	public void setBindElementInfo(List<BindCardElementInfo> bindElementInfo) {
		this.BindElementInfo = bindElementInfo;
	}
	public String getAgreementTypeId() {
		return AgreementTypeId;
	}
	public void setAgreementTypeId(String agreementTypeId) {
		this.AgreementTypeId = agreementTypeId;
	}
}
