package com.velnenia.model;

import java.io.Serializable;

/** 流量产品 */
public class FlowProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;
	private String marketId;
	private String marketlongid;
	private String productName;
	private String desc;
	private int fee;
	private int unit;
	private boolean ischeck;
	private String sucesstime;
	private String activityname;
	private String forward;
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getMarketId() { return marketId; }
	public void setMarketId(String marketId) { this.marketId = marketId; }
	public String getMarketlongid() { return marketlongid; }
	public void setMarketlongid(String marketlongid) { this.marketlongid = marketlongid; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getFee() { return fee; }
	public void setFee(int fee) { this.fee = fee; }
	public int getUnit() { return unit; }
	public void setUnit(int unit) { this.unit = unit; }
	public boolean isIscheck() { return ischeck; }
	public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
	public String getSucesstime() { return sucesstime; }
	public void setSucesstime(String sucesstime) { this.sucesstime = sucesstime; }
	public String getActivityname() { return activityname; }
	public String getForward() { return forward; }
}
