/*
 * Holds four values, three strings and an int expires that stays 0 until set, each with a plain
 * getter and setter; the class extends Base.
 */
package com.velnenia.model;

public class AuthInfo extends Base {
	private String cf;
	private String nonce;
	private String encpn;
	private int expires;
	public void setCf(String cf) {
		this.cf = cf;
	}
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public void setEncpn(String encpn) {
		this.encpn = encpn;
	}
	public void setExpires(int expires) {
		this.expires = expires;
	}
	public String getCf() {
		return cf;
	}
	public String getNonce() {
		return nonce;
	}
	public String getEncpn() {
		return encpn;
	}
	public int getExpires() {
		return expires;
	}
	
}
