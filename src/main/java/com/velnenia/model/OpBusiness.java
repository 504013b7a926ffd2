package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 服务页业务分组 */
public class OpBusiness extends Base {
	private static final long serialVersionUID = 1L;
	private List<OpBusinessItem> list;
	public List<OpBusinessItem> getList() { return list; }

	public static class OpBusinessItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private List<OpBusinessSubItem> valueList;
		public String getName() { return name; }
		public List<OpBusinessSubItem> getValueList() { return valueList; }

		public static class OpBusinessSubItem implements Serializable {
			private static final long serialVersionUID = 1L;
			private String m_id;
			private String name;
			private String descr;
			private String image;
			private String type;
			private String url;
			private String webArgs;
			private String nativeArgs;
			private String androidAddress;
			private String needLogin;
			private String needGesture;
			private String newFunc;
			private String filesize;
			private String version;
			public String getM_id() { return m_id; }
			public String getName() { return name; }
			public String getDescr() { return descr; }
			public String getImage() { return image; }
			public String getType() { return type; }
			public String getUrl() { return url; }
			public String getWebArgs() { return webArgs; }
			public String getNativeArgs() { return nativeArgs; }
			public String getAndroidAddress() { return androidAddress; }
			public String getNeedLogin() { return needLogin; }
			public String getNeedGesture() { return needGesture; }
			public String getNewFunc() { return newFunc; }
			public String getFilesize() { return filesize; }
			public String getVersion() { return version; }
		}
	}
}
