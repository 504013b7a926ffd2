/*
 * Describes one business offer as twelve string fields, covering identifiers, names, city, brand,
 * start and end times, a config flag, subscribers, icons and a sort key. Each field has a plain
 * getter and setter, and none is parsed or checked.
 */
package com.velnenia.model;

public class BusinessItem {
	private String marketid;
	/**
	 * Start and end times are kept as text, so comparing them as strings orders them correctly
	 * only when both use the same fixed-width format.
	 */
	private String starttime;
	private String marketname;
	private String city;
	private String configflag;
	private String endtime;
	private String brand;
	private String shortdesc;
	private String subscribers;
	/**
	 * The sort key is a string, so ordering by it directly is lexical: "10" comes before "9"
	 * unless the values are parsed to numbers first.
	 */
	private String sort;
	/**
	 * Two icon fields, busiicon and androidIcon, sit side by side; setting one leaves the other
	 * unchanged.
	 */
	private String busiicon;
	private String androidIcon;
	public String getMarketid() {
		return marketid;
	}
	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getMarketname() {
		return marketname;
	}
	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getConfigflag() {
		return configflag;
	}
	public void setConfigflag(String configflag) {
		this.configflag = configflag;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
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
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getBusiicon() {
		return busiicon;
	}
	public void setBusiicon(String busiicon) {
		this.busiicon = busiicon;
	}
	public String getAndroidIcon() {
		return androidIcon;
	}
	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}
}
