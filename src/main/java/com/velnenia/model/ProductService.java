package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 产品列表 */
public class ProductService extends Base {
	private static final long serialVersionUID = 1L;
	private List<ProductItem> list;
	public List<ProductItem> getList() { return list; }

	public static class ProductItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String marketid;
		private String marketshortid;
		private String marketlongid;
		private String marketname;
		private String productshortid;
		private String productlongid;
		private String productname;
		private String displayname;
		private String desc1;
		private String desc2;
		private String fee;
		private String unit;
		private String state;
		private boolean can_open;
		public String getMarketid() { return marketid; }
		public String getMarketshortid() { return marketshortid; }
		public String getMarketlongid() { return marketlongid; }
		public String getMarketname() { return marketname; }
		public String getProductshortid() { return productshortid; }
		public String getProductlongid() { return productlongid; }
		public String getProductname() { return productname; }
		public String getDisplayname() { return displayname; }
		public String getDesc1() { return desc1; }
		public String getDesc2() { return desc2; }
		public String getFee() { return fee; }
		public String getUnit() { return unit; }
		public String getState() { return state; }
		public boolean isCan_open() { return can_open; }
	}
}
