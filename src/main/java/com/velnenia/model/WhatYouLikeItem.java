package com.velnenia.model;

/**
 * Unlike the surrounding models this class does not extend Base; every value, including times,
 * sort order and counts, is kept as a string.
 */
public class WhatYouLikeItem {
	private String marketid;
	private String marketname;
	/**
	 * Start and end times are unparsed text; nothing here checks that start precedes end or that
	 * either is present.
	 */
	private String starttime;
	private String endtime;
	private String configflag;
	/**
	 * Sort is text, so a plain string comparison orders "10" before "9"; parse it to get numeric
	 * order.
	 */
	private String sort;
	private String brand;
	private String city;
	private String busiicon;
	private String shortdesc;
	/**
	 * Subscriber count is text too and must be parsed before arithmetic.
	 */
	private String subscribers;
	/**
	 * Kept separate from busiicon; either can be set without the other.
	 */
	private String androidIcon;

	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @return the busiicon
	 */
	public String getBusiicon() {
		return busiicon;
	}

	/**
	 * @param busiicon
	 *            the busiicon to set
	 */
	public void setBusiicon(String busiicon) {
		this.busiicon = busiicon;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @return the configflag
	 */
	public String getConfigflag() {
		return configflag;
	}

	/**
	 * @param configflag
	 *            the configflag to set
	 */
	public void setConfigflag(String configflag) {
		this.configflag = configflag;
	}

	/**
	 * @return the endtime
	 */
	public String getEndtime() {
		return endtime;
	}

	/**
	 * @param endtime
	 *            the endtime to set
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * @return the marketid
	 */
	public String getMarketid() {
		return marketid;
	}

	/**
	 * @param marketid
	 *            the marketid to set
	 */
	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}

	/**
	 * @return the marketname
	 */
	public String getMarketname() {
		return marketname;
	}

	/**
	 * @param marketname
	 *            the marketname to set
	 */
	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}

	/**
	 * @return the shortdesc
	 */
	public String getShortdesc() {
		return shortdesc;
	}

	/**
	 * @param shortdesc
	 *            the shortdesc to set
	 */
	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}

	/**
	 * @param sort
	 *            the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * @return the starttime
	 */
	public String getStarttime() {
		return starttime;
	}

	/**
	 * @param starttime
	 *            the starttime to set
	 */
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * @return the subscribers
	 */
	public String getSubscribers() {
		return subscribers;
	}

	/**
	 * @param subscribers
	 *            the subscribers to set
	 */
	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}

	public String getAndroidIcon() {
		return androidIcon;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}
}
