/*
 * Describes one recommended product as plain fields with accessors: ids, a name, a description, a
 * fee, a free-source code, an effective time, a state code, an icon path, a count and a selection
 * flag. No method checks that state or freesource stay within their listed codes.
 */
package com.velnenia.model;

public class FlowRecommend extends Base {

	/**
	 * Java serialization reads this constant only when the class is serialized. Keeping it fixed
	 * at 1L keeps saved forms readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String marketid; // 套餐ID
	private String marketlongid; // 套餐longid
	private String productname; // 分享包名称
	private String desc1; // 一行说明
	/**
	 * An int in the smallest unit, so 1500 means 15.00 in the main unit; dividing by 100 with int
	 * arithmetic drops the fraction.
	 */
	private int fee; // 金额 分 
	private int freesource; // 0含，1不含
	private String sucesstime; // 成功订购后生效时间
	private int state; // 状态 0-未订购-（加入购物车）；1-已订购 ；2-可继续订购（加入公购队列，我的订购）；3-不能继续订购（释放号码，我的订购）
	private String picpath; // 图标路径
	private int number; // 数量
	/**
	 * Follows the boolean getter pattern, so its getter is isIscheck; it starts false.
	 */
	private boolean ischeck; // 是否被选中
	private String productshortid;// 产品productshortid

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getMarketlongid() {
		return marketlongid;
	}

	public void setMarketlongid(String marketlongid) {
		this.marketlongid = marketlongid;
	}

	public String getSucesstime() {
		return sucesstime;
	}

	public void setSucesstime(String sucesstime) {
		this.sucesstime = sucesstime;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getMarketid() {
		return marketid;
	}

	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductshortid() {
		return productshortid;
	}

	public void setProductshortid(String productshortid) {
		this.productshortid = productshortid;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getFreesource() {
		return freesource;
	}

	public void setFreesource(int freesource) {
		this.freesource = freesource;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
