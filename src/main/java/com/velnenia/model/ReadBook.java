package com.velnenia.model;

import java.io.Serializable;

/** 和阅读 Read.do: status "0" 成功, result{tokenid, error} (result 为对象, 故不继承 Base) */
public class ReadBook implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private ReadResult result;
	public String getStatus() { return status; }
	public ReadResult getResult() { return result; }

	public static class ReadResult implements Serializable {
		private static final long serialVersionUID = 1L;
		private String tokenid;
		private String error;
		public String getTokenid() { return tokenid; }
		public String getError() { return error; }
	}
}
