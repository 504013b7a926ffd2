package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 充值记录 */
public class ChargeRecordService extends Base {
	private static final long serialVersionUID = 1L;
	private String date;
	private String currentime;
	private List<ChargeRecordItem> list;
	public String getDate() { return date; }
	public String getCurrentime() { return currentime; }
	public List<ChargeRecordItem> getList() { return list; }

	public static class ChargeRecordItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private String amount;
		private String fee_type;
		public String getDate() { return date; }
		public String getAmount() { return amount; }
		public String getFee_type() { return fee_type; }
	}
}
