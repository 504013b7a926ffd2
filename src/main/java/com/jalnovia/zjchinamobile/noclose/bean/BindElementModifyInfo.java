/*
 * Describes a change to one element by code, id and value, with OpType holding the operation as a
 * string. BusinessInfo keeps a list of these.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BindElementModifyInfo {
	
	private String BindElementCode;
	private String BindElementId;
	private String BindElementValue;
	private String OpType;
	
	public String getBindElementCode() {
		return BindElementCode;
	}
	public void setBindElementCode(String bindElementCode) {
		this.BindElementCode = bindElementCode;
	}
	public String getOpType() {
		return OpType;
	}
	public void setOpType(String opType) {
		this.OpType = opType;
	}
	public String getBindElementId() {
		return BindElementId;
	}
	public void setBindElementId(String bindElementId) {
		// No this is needed here because the field name starts with a capital letter and so
		// differs from the parameter.
		BindElementId = bindElementId;
	}
	public String getBindElementValue() {
		return BindElementValue;
	}
	public void setBindElementValue(String bindElementValue) {
		this.BindElementValue = bindElementValue;
	}
}
