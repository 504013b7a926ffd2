package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 月流量统计 */
public class FlowMonthlyList extends Base {
	private static final long serialVersionUID = 1L;
	private String name;
	private float average;
	private List<FlowMonthlyItem> list;
	public String getName() { return name; }
	public float getAverage() { return average; }
	public List<FlowMonthlyItem> getList() { return list; }

	public static class FlowMonthlyItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private float amount;
		public String getDate() { return date; }
		public void setDate(String date) { this.date = date; }
		public float getAmount() { return amount; }
		public void setAmount(float amount) { this.amount = amount; }
	}
}
