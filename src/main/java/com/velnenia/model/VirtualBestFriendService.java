/*
 * Wraps a list of entries inside the common Base fields. Each entry carries ids, a short number, a
 * name, a city, a phone and a level code, all as text.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class VirtualBestFriendService extends Base{
	/**
	 * Stays null until setList is called or a deserializer fills it, so callers that iterate it
	 * must handle both null and empty.
	 */
	private List<VirtualBestFriend> list;

	public List<VirtualBestFriend> getList() {
		return list;
	}

	public void setList(List<VirtualBestFriend> list) {
		this.list = list;
	}
	
	/**
	 * Declared static, so an entry can be built without an enclosing VirtualBestFriendService.
	 * Being Serializable, it can travel on its own.
	 */
	public static class VirtualBestFriend implements Serializable{
		private String vnid;
		private String vnshort;
		private String vnname;
		private String cityid;
		private String cityname;
		/**
		 * The level codes in this note are compared as text, so a value such as "05" matches none
		 * of them, and a null level matches none either.
		 */
		private String level;//0标记为已有业务 ，2标记为记实好友，3标记号码白名单，5或其他标记为可以新增业务
		private String vnphone;
		
		public String getVnphone() {
			return vnphone;
		}
		public void setVnphone(String vnphone) {
			this.vnphone = vnphone;
		}
		public String getVnshort() {
			return vnshort;
		}
		public void setVnshort(String vnshort) {
			this.vnshort = vnshort;
		}
		public String getVnid() {
			return vnid;
		}
		public void setVnid(String vnid) {
			this.vnid = vnid;
		}
		public String getVnname() {
			return vnname;
		}
		public void setVnname(String vnname) {
			this.vnname = vnname;
		}
		public String getCityid() {
			return cityid;
		}
		public void setCityid(String cityid) {
			this.cityid = cityid;
		}
		public String getCityname() {
			return cityname;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		
	}
}
