package com.chinamobile.n.flow.bean;

import java.io.Serializable;

/** 流量产品项 (OpFaFlowProduct.do products) */
public class FlowItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String target;
	private String name;
	private String price;
	private String desc;
	private int flowSize;
	private int value;
	public String getTarget() { return target; }
	public String getName() { return name; }
	public String getPrice() { return price; }
	public String getDesc() { return desc; }
	public int getFlowSize() { return flowSize; }
	public int getValue() { return value; }
}
