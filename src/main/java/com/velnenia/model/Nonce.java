package com.velnenia.model;

/**
 * PreLogin.do 返回：nonce 为公钥加密的随机串
 */
public class Nonce extends Base {
	private static final long serialVersionUID = 1L;
	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
