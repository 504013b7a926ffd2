package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 积分 */
public class ScoreQueryNewData extends Base {
	private static final long serialVersionUID = 1L;
	private String available;
	private String added;
	private String willInvalidYM;
	private String willInvalid;
	private List<ExchangePointItem> list;
	public String getAvailable() { return available; }
	public String getAdded() { return added; }
	public String getWillInvalidYM() { return willInvalidYM; }
	public String getWillInvalid() { return willInvalid; }
	public List<ExchangePointItem> getList() { return list; }

	public static class ExchangePointItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String productid;
		private String name;
		private String value;
		private String picture;
		private boolean sign;
		public String getProductid() { return productid; }
		public String getName() { return name; }
		public String getValue() { return value; }
		public String getPicture() { return picture; }
		public boolean isSign() { return sign; }
	}
}
