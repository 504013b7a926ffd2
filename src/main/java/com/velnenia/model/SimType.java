/*
 * Holds card-type settings on top of the fields inherited from Base, with every value kept as a
 * String; the four flag and threshold fields start with defaults that stay in place until a setter
 * or a deserializer overwrites them.
 */
package com.velnenia.model;

public class SimType extends Base{
	private String type;
	private String special;
	private String available = "0";//轻卡是否可用
	/**
	 * Both thresholds are numeric text ("1000" and "10000" by default), so callers must parse them
	 * before comparing, and nothing here checks that the minimum stays below the maximum.
	 */
	private String pointMinThreshold = "1000";//积分兑换流量下限
	private String pointMaxThreshold = "10000";//积分兑换流量上限
	private String showType = "0";//0标识不使用界面流量兑换,1标识使用界面流量兑换
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getPointMinThreshold() {
		return pointMinThreshold;
	}
	public void setPointMinThreshold(String pointMinThreshold) {
		this.pointMinThreshold = pointMinThreshold;
	}
	public String getPointMaxThreshold() {
		return pointMaxThreshold;
	}
	public void setPointMaxThreshold(String pointMaxThreshold) {
		this.pointMaxThreshold = pointMaxThreshold;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	
}
