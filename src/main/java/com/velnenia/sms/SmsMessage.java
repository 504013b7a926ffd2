package com.velnenia.sms;

/**
 * 收件箱中的一条短信
 */
public class SmsMessage {
	private final String id;
	private final String address;
	private final String body;

	SmsMessage(String id, String address, String body) {
		this.id = id;
		this.address = address;
		this.body = body;
	}

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}
}
