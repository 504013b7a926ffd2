package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 免费资源 */
public class FreeResourceList extends Base {
	private static final long serialVersionUID = 1L;
	private List<FreeResourceListItem> list;
	public List<FreeResourceListItem> getList() { return list; }

	public static class FreeResourceListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String productName;
		private float total;
		private float amount;
		public String getProductName() { return productName; }
		public float getTotal() { return total; }
		public float getAmount() { return amount; }
	}
}
