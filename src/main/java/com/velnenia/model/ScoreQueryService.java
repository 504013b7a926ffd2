package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 积分/兑换记录 */
public class ScoreQueryService extends Base {
	private static final long serialVersionUID = 1L;
	private String available;
	private List<ExchangeRecordItem> list;
	public String getAvailable() { return available; }
	public List<ExchangeRecordItem> getList() { return list; }

	public static class ExchangeRecordItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String date;
		private String point;
		public String getName() { return name; }
		public String getDate() { return date; }
		public String getPoint() { return point; }
	}
}
