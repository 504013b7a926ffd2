package com.velnenia.model;

import java.io.Serializable;

/** 4G自选套餐组装结果(本地) */
public class Choose4gZuZhuang implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fee;
	private String fee1;
	private String fee2;
	private String fee3;
	private String fee4;
	private String productname1;
	private String productname2;
	private String productname3;
	private String productname4;
	public String getFee() { return fee; }
	public void setFee(String fee) { this.fee = fee; }
	public String getFee1() { return fee1; }
	public void setFee1(String fee1) { this.fee1 = fee1; }
	public String getFee2() { return fee2; }
	public void setFee2(String fee2) { this.fee2 = fee2; }
	public String getFee3() { return fee3; }
	public void setFee3(String fee3) { this.fee3 = fee3; }
	public String getFee4() { return fee4; }
	public void setFee4(String fee4) { this.fee4 = fee4; }
	public String getProductname1() { return productname1; }
	public void setProductname1(String productname1) { this.productname1 = productname1; }
	public String getProductname2() { return productname2; }
	public void setProductname2(String productname2) { this.productname2 = productname2; }
	public String getProductname3() { return productname3; }
	public void setProductname3(String productname3) { this.productname3 = productname3; }
	public String getProductname4() { return productname4; }
	public void setProductname4(String productname4) { this.productname4 = productname4; }
}
