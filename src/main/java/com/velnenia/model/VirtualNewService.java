/*
 * Holds the details of one virtual-network entry on top of Base. The details are short number,
 * ids, name, fee, city, a whitelist flag, a count and a rent time. Most fields are Strings, and
 * the flag is the only boxed Boolean.
 */
package com.velnenia.model;

public class VirtualNewService extends Base {
	private String short_no;
	private String vpmn_id;
	private String billid;
	private String vpmn_name;
	private String fee;
	private String city_no;
	/**
	 * This is a Boolean object rather than a boolean, so it is null when never set. Unboxing
	 * getIs_white() into a boolean then throws NullPointerException.
	 */
	private Boolean is_white;//是否是白名单
	/**
	 * Kept as text even though it holds a count, so callers must parse it and handle null or
	 * non-numeric values.
	 */
	private String validcount;
	private String rent_time;
	
	public String getValidcount() {
		return validcount;
	}

	public void setValidcount(String validcount) {
		this.validcount = validcount;
	}

	public String getRent_time() {
		return rent_time;
	}

	public void setRent_time(String rent_time) {
		this.rent_time = rent_time;
	}

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getShort_no() {
		return short_no;
	}

	public void setShort_no(String short_no) {
		this.short_no = short_no;
	}

	public String getVpmn_id() {
		return vpmn_id;
	}

	public void setVpmn_id(String vpmn_id) {
		this.vpmn_id = vpmn_id;
	}

	public String getVpmn_name() {
		return vpmn_name;
	}

	public void setVpmn_name(String vpmn_name) {
		this.vpmn_name = vpmn_name;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCity_no() {
		return city_no;
	}

	public void setCity_no(String city_no) {
		this.city_no = city_no;
	}

	public Boolean getIs_white() {
		return is_white;
	}

	public void setIs_white(Boolean is_white) {
		this.is_white = is_white;
	}

}
