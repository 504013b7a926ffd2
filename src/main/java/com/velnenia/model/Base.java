package com.velnenia.model;

import java.io.Serializable;

/**
 * 接口返回的公共字段：result 结果码（0 成功，9999 会话失效），msg 提示信息，remindType 为 "1" 时不提示
 */
public class Base implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String msg;
	private String remindType;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}
}
