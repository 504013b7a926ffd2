/*
 * Describes one featured entry as twelve strings. They cover its type, image, description,
 * parameters, a URL with a title, view and storyboard names and an Android address. Each has a
 * plain getter and setter.
 */
package com.velnenia.model;

public class FeaturedFirstItem {
	/**
	 * needGesture and login are strings, not booleans, so the reader decides how their text maps
	 * to yes or no; nothing here converts them.
	 */
	private String needGesture;
	/**
	 * nativeArgs and params are opaque text here; this class does not split or decode them.
	 */
	private String nativeArgs;
	private String type;
	private String image;
	private String desc1;
	private String params;
	private String login;
	private String storyboardName;
	private String url;
	private String viewName;
	private String urltitle;
	private String androidAddress;
	
	/**
	 * androidAddress is declared last but its accessors come first; their order has no effect.
	 */
	public String getAndroidAddress() {
		return androidAddress;
	}
	public void setAndroidAddress(String androidAddress) {
		this.androidAddress = androidAddress;
	}
	public String getNeedGesture() {
		return needGesture;
	}
	public void setNeedGesture(String needGesture) {
		this.needGesture = needGesture;
	}
	public String getNativeArgs() {
		return nativeArgs;
	}
	public void setNativeArgs(String nativeArgs) {
		this.nativeArgs = nativeArgs;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDesc1() {
		return desc1;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getStoryboardName() {
		return storyboardName;
	}
	public void setStoryboardName(String storyboardName) {
		this.storyboardName = storyboardName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getUrltitle() {
		return urltitle;
	}
	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}
}
