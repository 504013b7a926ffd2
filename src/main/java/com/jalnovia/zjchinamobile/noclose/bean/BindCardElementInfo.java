/*
 * Holds the name, code and value of one element as plain strings with no validation. BindCardInfo
 * keeps a list of these.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BindCardElementInfo {
	
	private String BindElementName;
	private String BindElementCode;
	/**
	 * The value is stored as given, so any format, including an empty string, passes through
	 * unchanged.
	 */
	private String BindElementValue;
	
	public String getBindElementName() {
		return BindElementName;
	}
	public void setBindElementName(String bindElementName) {
		this.BindElementName = bindElementName;
	}
	public String getBindElementCode() {
		return BindElementCode;
	}
	public void setBindElementCode(String bindElementCode) {
		this.BindElementCode = bindElementCode;
	}
	public String getBindElementValue() {
		return BindElementValue;
	}
	public void setBindElementValue(String bindElementValue) {
		this.BindElementValue = bindElementValue;
	}
}
