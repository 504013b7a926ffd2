package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 发现页活动 */
public class NewHuoDongList extends Base {
	private static final long serialVersionUID = 1L;
	private String showtype;
	private String forwardurl;
	private String args;
	private List<NewHuoDongListItem> list;
	public String getShowtype() { return showtype; }
	public String getForwardurl() { return forwardurl; }
	public String getArgs() { return args; }
	public List<NewHuoDongListItem> getList() { return list; }

	public static class NewHuoDongListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private int type;
		private String city;
		private String activityname;
		private String shortdesc;
		private String showpicture;
		private String url;
		private String viewname;
		private String native_args;
		private String web_args;
		private String need_login;
		public int getType() { return type; }
		public String getCity() { return city; }
		public String getActivityname() { return activityname; }
		public String getShortdesc() { return shortdesc; }
		public String getShowpicture() { return showpicture; }
		public String getUrl() { return url; }
		public String getViewname() { return viewname; }
		public String getNative_args() { return native_args; }
		public String getWeb_args() { return web_args; }
		public String getNeed_login() { return need_login; }
		public int need_gesture;
	}
}
