package com.velnenia.model;

/** 成员检查: flag true = 已在家庭网中 */
public class FamilyAddCheck extends Base {
	private static final long serialVersionUID = 1L;
	private boolean flag;
	public boolean isFlag() { return flag; }
}
