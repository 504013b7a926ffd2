/*
 * Models a three-level reply. The outer object carries two market identifiers and a list of List4g
 * entries, and each entry carries a position, an introduction, a picture and its own list of
 * ProductList items. Both nested classes are static and Serializable, so entries and products can
 * be built and serialized without an outer instance.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class Choice4gService extends Base {
	private String marketid;
	private String marketshortid;
	/**
	 * The field type uses the full nested name Choice4gService.List4g, while the accessors use the
	 * short name List4g; both refer to the same class.
	 */
	private List<Choice4gService.List4g> list;
	public String getMarketid() {
		return marketid;
	}
	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}
	public String getMarketshortid() {
		return marketshortid;
	}
	public void setMarketshortid(String marketshortid) {
		this.marketshortid = marketshortid;
	}
	public List<List4g> getList() {
		return list;
	}
	public void setList(List<List4g> list) {
		this.list = list;
	}
	
	public static class List4g implements Serializable {
		/**
		 * position is a string here, unlike the int position in FlowRecommendList, so values
		 * compare lexically if compared directly.
		 */
		private String position;
		private String introduction;
		private String picture;
		private List<Choice4gService.List4g.ProductList> productlist;
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public String getIntroduction() {
			return introduction;
		}
		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}
		public String getPicture() {
			return picture;
		}
		public void setPicture(String picture) {
			this.picture = picture;
		}
		public List<ProductList> getProductlist() {
			return productlist;
		}
		public void setProductlist(List<ProductList> productlist) {
			this.productlist = productlist;
		}
		
		public static class ProductList implements Serializable {
			private String displayname;
			private String productname;
			/**
			 * fee is kept as text, so any arithmetic on it needs parsing first.
			 */
			private String fee;
			private String productshortid;
			private String state;
			public String getDisplayname() {
				return displayname;
			}
			public void setDisplayname(String displayname) {
				this.displayname = displayname;
			}
			public String getProductname() {
				return productname;
			}
			public void setProductname(String productname) {
				this.productname = productname;
			}
			public String getFee() {
				return fee;
			}
			public void setFee(String fee) {
				this.fee = fee;
			}
			public String getProductshortid() {
				return productshortid;
			}
			public void setProductshortid(String productshortid) {
				this.productshortid = productshortid;
			}
			public String getState() {
				return state;
			}
			public void setState(String state) {
				this.state = state;
			}
		}
	}
}
