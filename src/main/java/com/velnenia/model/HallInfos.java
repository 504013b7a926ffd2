package com.velnenia.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

/** 营业厅列表 */
public class HallInfos extends Base {
	private static final long serialVersionUID = 1L;
	private List<HallInfo> list;
	public List<HallInfo> getList() { return list; }

	public static class HallInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String address;
		private String businessTime;
		private String telnumber;
		private String bdLatitude;
		private String bdLongitude;
		private double xdistance;
		public String getId() { return id; }
		public String getName() { return name; }
		public String getAddress() { return address; }
		public String getBusinessTime() { return businessTime; }
		public String getTelnumber() { return telnumber; }
		public String getBdLatitude() { return bdLatitude; }
		public String getBdLongitude() { return bdLongitude; }
		public double getXdistance() { return xdistance; }
		public void setXdistance(double xdistance) { this.xdistance = xdistance; }
		public String toJsonString() { return new Gson().toJson(this); }
	}
}
