/*
 * Carries two strings, member and shortnum, each read and written through a plain getter and
 * setter; the class extends Base.
 */
package com.velnenia.model;

public class FamilyAdd extends Base {
	private String member;
	private String shortnum;

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getShortnum() {
		return shortnum;
	}

	public void setShortnum(String shortnum) {
		this.shortnum = shortnum;
	}
}
