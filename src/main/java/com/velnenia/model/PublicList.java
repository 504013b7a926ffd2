/*
 * Carries one entry of the public-interest area's product data as plain string fields, plus a list
 * of child entries of the same type. Nothing is validated or converted here. Every getter returns
 * what its setter stored, and unset fields stay null.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 功能描述：公益专区主界面的数据模型
 */

public class PublicList extends Base {
	private String marketid;//产品id
	private String configflag;
	/**
	 * Fee is a string, so callers parse it before any arithmetic.
	 */
	private String fee;
	/**
	 * Sort is kept as text, so ordering by it as a string puts "10" before "9".
	 */
	private String sort;
	private String markettype;
	private String categoryid;//大类id
	/**
	 * Entries of this same class nest here, so one object can stand for a group whose children
	 * carry the same fields. The list is null until setList is called.
	 */
	private List<PublicList> list;
	private String androidIcon;
	private String marketname;
	private String useflag;
	private String brand;
	private String shortdesc;
	private String subscribers;

	public String getAndroidIcon() {
		return androidIcon;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}

	public String getConfigflag() {
		return configflag;
	}

	public void setConfigflag(String configflag) {
		this.configflag = configflag;
	}

	public List<PublicList> getList() {
		return list;
	}

	public void setList(List<PublicList> list) {
		this.list = list;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getMarketid() {
	    return marketid;
	}

	public void setMarketid(String marketid) {
	    this.marketid = marketid;
	}

	public String getSort() {
	    return sort;
	}

	public void setSort(String sort) {
	    this.sort = sort;
	}

	public String getMarketname() {
		return marketname;
    }

	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}

	public String getMarkettype() {
		return markettype;
	}

	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}

	public String getUseflag() {
		return useflag;
	}

	public void setUseflag(String useflag) {
	    this.useflag = useflag;
	}

	public String getFee() {
	    return fee;
	}

	public void setFee(String fee) {
	    this.fee = fee;
	}

	public String getBrand() {
	    return brand;
	}

	public void setBrand(String brand) {
	    this.brand = brand;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}
	public String getSubscribers() {
		return subscribers;
	}

	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}
}
