/*
 * Carries a list of activity entries for a home screen. Each HuoDongListItem holds five strings
 * (picture, name, short description, marketid, links) with plain accessors, and the outer list
 * stays null until setList is called.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 主页活動對象類
 * 
 */
public class HuoDongList extends Base {

	/** 活動列表 */
	private List<HuoDongListItem> list;
	public List<HuoDongListItem> getList() {
		return list;
	}

	public void setList(List<HuoDongListItem> list) {
		this.list = list;
	}

	/**
	 * Static nested class that extends nothing, unlike the outer class, which extends Base; all of
	 * its fields are null until set.
	 */
	public static class HuoDongListItem {
		/** 活動圖片 */
		private String listpicture;
		/** 活動簡要名 */
		private String activityname;
		/** 活動簡介 */
		private String shortdesc;
		/** 用來判斷如何進行頁面跳轉 */
		private String marketid;
		/** H5內容URL 如果沒有，使用 Android H5 */
		private String links;

		public String getLinks() {
			return links;
		}

		public void setLinks(String links) {
			this.links = links;
		}

		public String getMarketid() {
			return marketid;
		}

		public void setMarketid(String marketid) {
			this.marketid = marketid;
		}

		public String getActivityname() {
			return activityname;
		}

		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}

		public String getShortdesc() {
			return shortdesc;
		}

		public void setShortdesc(String shortdesc) {
			this.shortdesc = shortdesc;
		}

		public String getListpicture() {
			return listpicture;
		}

		public void setListpicture(String listpicture) {
			this.listpicture = listpicture;
		}
	}
}
