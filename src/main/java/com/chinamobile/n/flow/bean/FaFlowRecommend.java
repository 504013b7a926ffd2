package com.chinamobile.n.flow.bean;

import java.io.Serializable;

/** 流量推荐产品 */
public class FaFlowRecommend implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String price;
	private String desc;
	private String flowSize;
	private String effectType;
	private boolean effectChoosable;
	public String getName() { return name; }
	public String getPrice() { return price; }
	public String getDesc() { return desc; }
	public String getFlowSize() { return flowSize; }
	public String getEffectType() { return effectType; }
	public boolean isEffectChoosable() { return effectChoosable; }
}
