package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 广告: advert[{position, list[...]}] */
public class NewAdvertCommon extends Base {
	private static final long serialVersionUID = 1L;
	private List<NewAdvertListItem> advert;
	public List<NewAdvertListItem> getAdvert() { return advert; }

	public static class NewAdvertListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private int position;
		private List<NewAdvertCommonItem> list;
		public int getPosition() { return position; }
		public List<NewAdvertCommonItem> getList() { return list; }
	}

	public static class NewAdvertCommonItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String version;
		private String image;
		private String url;
		private String begin_date;
		private String end_date;
		private String name;
		private String desc;
		private String type;
		private String m_id;
		private String viewname;
		private String native_args;
		private String web_args;
		private String need_login;
		private String show_times;
		public String getVersion() { return version; }
		public String getImage() { return image; }
		public String getUrl() { return url; }
		public String getBegin_date() { return begin_date; }
		public String getEnd_date() { return end_date; }
		public String getName() { return name; }
		public String getDesc() { return desc; }
		public String getType() { return type; }
		public String getM_id() { return m_id; }
		public String getViewname() { return viewname; }
		public String getNative_args() { return native_args; }
		public String getWeb_args() { return web_args; }
		public String getNeed_login() { return need_login; }
		public String getShow_times() { return show_times; }
		public int need_gesture;
	}
}
