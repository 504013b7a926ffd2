package com.velnenia.model;

import java.io.Serializable;

/** 本地保存的推送消息 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String mobile;
	private String title;
	private String description;
	private String market_id;
	private String product_id;
	private String url;
	private boolean readed;
	private long timeStamp;
	private int iw;
	private String iv;
	private String name;
	private String args;
	private int nl;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setMarket_id(String market_id) { this.market_id = market_id; }
	public void setProduct_id(String product_id) { this.product_id = product_id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public boolean isReaded() { return readed; }
	public void setReaded(boolean readed) { this.readed = readed; }
	public long getTimeStamp() { return timeStamp; }
	public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
	public int getIw() { return iw; }
	public void setIw(int iw) { this.iw = iw; }
	public String getIv() { return iv; }
	public void setIv(String iv) { this.iv = iv; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getArgs() { return args; }
	public void setArgs(String args) { this.args = args; }
	public int getNl() { return nl; }
	public void setNl(int nl) { this.nl = nl; }
}
