package com.velnenia.model;

import java.util.List;

/** 首页礼包: list[0] 为实际礼包 */
public class Gift extends Base {
	private static final long serialVersionUID = 1L;
	private String flag;
	private String url;
	private String title;
	private String web_args;
	private String image;
	private String buttontext;
	private String buttontext2;
	private List<Gift> list;
	public String getFlag() { return flag; }
	public String getUrl() { return url; }
	public String getTitle() { return title; }
	public String getWeb_args() { return web_args; }
	public String getImage() { return image; }
	public String getButtontext() { return buttontext; }
	public String getButtontext2() { return buttontext2; }
	public List<Gift> getList() { return list; }
}
