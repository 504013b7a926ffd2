package com.velnenia.model;

/** 版本检查 */
public class UpdateVersionItem extends Base {
	private static final long serialVersionUID = 1L;
	private int version;
	private String url;
	private String content;
	private boolean optional;
	public int getVersion() { return version; }
	public String getUrl() { return url; }
	public String getContent() { return content; }
	public boolean isOptional() { return optional; }
}
