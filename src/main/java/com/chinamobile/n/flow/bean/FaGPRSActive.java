package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;
import java.io.Serializable;
import java.util.List;

/** 流量总览 (OpFaGPRSActive.do) */
public class FaGPRSActive extends Base {
	private static final long serialVersionUID = 1L;
	private String flag;
	private int total;
	private int used;
	private float totalFlow;
	private float surplusFlow;
	private int packFlow;
	private int gnFlow;
	private int gnFlag;
	private int otherFlow;
	private int otherFlag;
	private int nightFlow;
	private int nightFlag;
	private List<JingFenSeatItem> activities;
	private FaActivity faActivity;
	public String getFlag() { return flag; }
	public int getTotal() { return total; }
	public void setTotal(int total) { this.total = total; }
	public int getUsed() { return used; }
	public void setUsed(int used) { this.used = used; }
	public float getTotalFlow() { return totalFlow; }
	public float getSurplusFlow() { return surplusFlow; }
	public int getPackFlow() { return packFlow; }
	public int getGnFlow() { return gnFlow; }
	public int getGnFlag() { return gnFlag; }
	public int getOtherFlow() { return otherFlow; }
	public int getOtherFlag() { return otherFlag; }
	public int getNightFlow() { return nightFlow; }
	public int getNightFlag() { return nightFlag; }
	public List<JingFenSeatItem> getActivities() { return activities; }
	public FaActivity getFaActivity() { return faActivity; }

	/** 推荐活动 */
	public static class FaActivity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private String url;
		private String iconUrl;
		private String desc;
		public String getTitle() { return title; }
		public String getUrl() { return url; }
		public String getIconUrl() { return iconUrl; }
		public String getDesc() { return desc; }
	}

	/** 活动轮播项 */
	public static class JingFenSeatItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private String name;
		private String url;
		private String iconUrl;
		private String code;
		public String getTitle() { return title; }
		public String getName() { return name; }
		public String getUrl() { return url; }
		public String getIconUrl() { return iconUrl; }
		public String getCode() { return code; }
	}
}
