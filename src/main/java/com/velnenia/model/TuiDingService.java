package com.velnenia.model;

/** 退订结果 */
public class TuiDingService extends Base {
	private static final long serialVersionUID = 1L;
	private String status;
	public String getStatus() { return status; }
}
