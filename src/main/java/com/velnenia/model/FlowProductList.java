package com.velnenia.model;

import java.util.List;

/** 流量产品列表 */
public class FlowProductList extends Base {
	private static final long serialVersionUID = 1L;
	private List<FlowProduct> list;
	public List<FlowProduct> getList() { return list; }
}
