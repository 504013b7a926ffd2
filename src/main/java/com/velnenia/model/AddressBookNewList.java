/*
 * Holds a reply that carries a list of address-book entries. Each entry is a flat set of five
 * strings, each with a getter and setter, and nothing here validates or converts them.
 */
package com.velnenia.model;

import java.util.List;

public class AddressBookNewList extends Base {
	/**
	 * Null until setList is called; the getter returns the same list reference that was stored, so
	 * changes made through it show in this object.
	 */
	private List<AddressBookNewListItem> list;

	public List<AddressBookNewListItem> getList() {
		return list;
	}

	public void setList(List<AddressBookNewListItem> list) {
		this.list = list;
	}
	
	public static class AddressBookNewListItem {
		private String billid;
		private String shortnum;
		private String cityid;
		private String groupname;
		private String groupid;
		
		public String getBillid() {
			return billid;
		}
		public void setBillid(String billid) {
			this.billid = billid;
		}
		public String getShortnum() {
			return shortnum;
		}
		public void setShortnum(String shortnum) {
			this.shortnum = shortnum;
		}
		public String getCityid() {
			return cityid;
		}
		public void setCityid(String cityid) {
			this.cityid = cityid;
		}
		public String getGroupname() {
			return groupname;
		}
		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}
		public String getGroupid() {
			return groupid;
		}
		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}
	}
}
