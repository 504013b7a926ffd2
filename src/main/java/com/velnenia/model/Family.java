package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 家庭网: list 成员, info 产品说明, options 已开通选项 */
public class Family extends Base {
	private static final long serialVersionUID = 1L;
	private List<FamilyItem> list;
	private Info info;
	private String options;
	public List<FamilyItem> getList() { return list; }
	public Info getInfo() { return info; }
	public String getOptions() { return options; }

	public static class FamilyItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String phonenum;
		private String shortnum;
		private String name;
		private String flag;
		public String getPhonenum() { return phonenum; }
		public void setPhonenum(String phonenum) { this.phonenum = phonenum; }
		public String getShortnum() { return shortnum; }
		public void setShortnum(String shortnum) { this.shortnum = shortnum; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getFlag() { return flag; }
		public void setFlag(String flag) { this.flag = flag; }
	}

	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		private String marketname;
		private String longdesc;
		private String feedesc;
		private String transactdesc;
		public String getMarketname() { return marketname; }
		public String getLongdesc() { return longdesc; }
		public String getFeedesc() { return feedesc; }
		public String getTransactdesc() { return transactdesc; }
	}
}
