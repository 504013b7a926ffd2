package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 每日流量 */
public class MyFlowDayList extends Base {
	private static final long serialVersionUID = 1L;
	private String currentime;
	private List<MyFlowDayListItem> list;
	public String getCurrentime() { return currentime; }
	public List<MyFlowDayListItem> getList() { return list; }

	public static class MyFlowDayListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private float amount;
		public String getDate() { return date; }
		public float getAmount() { return amount; }
	}
}
