/*
 * Holds two strings, a contract number and a bank card number. Both stay null until set, and the
 * setters store values unchecked.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BankCardInfo {
	
	private String UsedContractNo;
	private String UsedBankCardNo;
	
	public String getUsedContractNo() {
		return UsedContractNo;
	}
	public void setUsedContractNo(String usedContractNo) {
		this.UsedContractNo = usedContractNo;
	}
	public String getUsedBankCardNo() {
		return UsedBankCardNo;
	}
	public void setUsedBankCardNo(String usedBankCardNo) {
		this.UsedBankCardNo = usedBankCardNo;
	}
}
