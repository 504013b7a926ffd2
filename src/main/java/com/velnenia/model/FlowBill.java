package com.velnenia.model;

import java.io.Serializable;

/** 流量账单项 */
public class FlowBill implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private String fee;
	private String usedFlow;
	private String totalFlow;
	private String percentage;
	public String getProductName() { return productName; }
	public String getFee() { return fee; }
	public String getUsedFlow() { return usedFlow; }
	public String getTotalFlow() { return totalFlow; }
	public String getPercentage() { return percentage; }
}
