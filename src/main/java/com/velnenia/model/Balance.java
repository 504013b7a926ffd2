package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 流量套餐余量 (OpBalance.do) */
public class Balance extends Base {
	private static final long serialVersionUID = 1L;
	private List<BalanceItem> list;
	public List<BalanceItem> getList() { return list; }

	public static class BalanceItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String unit;
		private float total;
		private float amount;
		public String getName() { return name; }
		public String getUnit() { return unit; }
		public float getTotal() { return total; }
		public float getAmount() { return amount; }
	}
}
