package com.velnenia.model;

/** 家庭网升级选项 */
public class FamilyUpgrade extends Base {
	private static final long serialVersionUID = 1L;
	private String options;
	public String getOptions() { return options; }
}
