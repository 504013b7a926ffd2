package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 话费账单: pkg, current{remain, telephone_fare}, qry{ym, total, ..., list, family}, currentime */
public class Bill extends Base {
	private static final long serialVersionUID = 1L;
	private String pkg;
	private String currentime;
	private Current current;
	private Qry qry;
	public String getPkg() { return pkg; }
	public String getCurrentime() { return currentime; }
	public Current getCurrent() { return current; }
	public Qry getQry() { return qry; }

	/** 当前余额与本月话费 */
	public static class Current implements Serializable {
		private static final long serialVersionUID = 1L;
		private String remain;
		private String telephone_fare;
		public String getRemain() { return remain; }
		public String getTelephone_fare() { return telephone_fare; }
	}

	/** 某月账单明细 */
	public static class Qry implements Serializable {
		private static final long serialVersionUID = 1L;
		private String ym;
		private String total;
		private String others_pay;
		private String actually_pay;
		private String family_total;
		private List<BillItem> list;
		private List<BillItem> family;
		public String getYm() { return ym; }
		public String getTotal() { return total; }
		public String getOthers_pay() { return others_pay; }
		public String getActually_pay() { return actually_pay; }
		public String getFamily_total() { return family_total; }
		public List<BillItem> getList() { return list; }
		public List<BillItem> getFamily() { return family; }
	}

	/** 账单项, 子项 list 同为 BillItem */
	public static class BillItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String amount;
		private List<BillItem> list;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getAmount() { return amount; }
		public void setAmount(String amount) { this.amount = amount; }
		public List<BillItem> getList() { return list; }
		public void setList(List<BillItem> list) { this.list = list; }
	}
}
