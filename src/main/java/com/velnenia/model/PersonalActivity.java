package com.velnenia.model;

import java.io.Serializable;

/** 个人活动 */
public class PersonalActivity extends Base {
	private static final long serialVersionUID = 1L;
	private Info info;
	public Info getInfo() { return info; }

	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		private String login;
		private String type;
		private String url;
		private String params;
		private String urltitle;
		private String needgesture;
		private String bg;
		public String getLogin() { return login; }
		public String getType() { return type; }
		public String getUrl() { return url; }
		public String getParams() { return params; }
		public String getUrltitle() { return urltitle; }
		public String getNeedgesture() { return needgesture; }
		public String getBg() { return bg; }
	}
}
