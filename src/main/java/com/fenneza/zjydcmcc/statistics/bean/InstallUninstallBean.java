/*
 * Serializable record of one app install, uninstall or start event, holding package, channel,
 * store, source and timing fields. Instances come from one of three constructors. The first copies
 * fields from a StartBean and stamps infoTime. The second takes a package name with replace and
 * log-type flags and stamps logTime. The third takes package, channel and source and stamps
 * infoTime. All other fields are filled through plain getters and setters, and toString joins
 * every field into one string for logging.
 */
package com.fenneza.zjydcmcc.statistics.bean;

import java.io.Serializable;

public class InstallUninstallBean implements Serializable{
	private int columnId;
	private String appId;
	private String packageName;
	private String appName;
	private String versionCode;
	private String versionName;
	/**
	 * Both sources default to -1, so a bean built without them can be told apart from one that
	 * explicitly holds 0.
	 */
	private int appSource = -1 ;
	private int apkSource = -1 ;
	private String storeId;
	private String channelId;
	private long logTime;    //时间
	private int logType;
	private int isReplace;
	private int actionType;
	private long infoTime;
	
	/**
	 * Stays 0 unless the StartBean constructor or setNetType assigns it.
	 */
	private int netType = 0;
	public String extraInfo;
	//省份编码
	public String provinceCode;
	public String productId;
	public String pkname;
	
	public InstallUninstallBean() {
		super();
	}
	
	
	/**
	 * Maps the StartBean's fields across as assigned below and stamps infoTime with the current
	 * wall-clock milliseconds, while logTime stays 0. appId is turned into a String by
	 * concatenation, so an int 0 becomes "0". bean must be non-null, or the first field read
	 * throws NullPointerException.
	 */
	public InstallUninstallBean(StartBean bean) {
		super();
		this.infoTime = System.currentTimeMillis();
		this.packageName=bean.packageName;
		this.appId=bean.appId+"";
		this.channelId=bean.channelId;
		this.apkSource=bean.appSource;
		this.extraInfo=bean.extraInfo;
		this.netType=bean.flag;
		this.pkname=bean.pkname;
		this.productId=bean.productId;
		this.provinceCode=bean.provinceCode;
		this.appSource=bean.netType;
		this.storeId=bean.storeId;
	}


	/**
	 * Sets logTime, not infoTime, to now. appSource and apkSource keep -1 and every String field
	 * other than packageName stays null.
	 */
	public InstallUninstallBean(String packageName, int isReplace, int logType) {
		this.packageName = packageName;
		this.isReplace = isReplace;
		this.logType = logType;
		this.logTime = System.currentTimeMillis();
	}
	
	/**
	 * Stamps infoTime rather than logTime. apkSource stays -1 while appSource takes the given
	 * value, and isReplace and logType stay 0.
	 */
	public InstallUninstallBean(String packageName,String channelId, int appSource) {
		this.packageName = packageName;
		this.channelId = channelId;
		this.appSource = appSource;
		this.infoTime = System.currentTimeMillis();
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getAppSource() {
		return appSource;
	}

	public void setAppSource(int appSource) {
		this.appSource = appSource;
	}

	public int getApkSource() {
		return apkSource;
	}

	public void setApkSource(int apkSource) {
		this.apkSource = apkSource;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}
	public int getIsReplace() {
		return isReplace;
	}

	public void setIsReplace(int isReplace) {
		this.isReplace = isReplace;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public long getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(long infoTime) {
		this.infoTime = infoTime;
	}
	
	public int getNetType() {
		return netType;
	}


	public void setNetType(int netType) {
		this.netType = netType;
	}
	

	public String getExtraInfo() {
		return extraInfo;
	}


	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}


	public String getProvinceCode() {
		return provinceCode;
	}


	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}


	public String getProductId() {
		return productId;
	}


	public void setProductId(String productId) {
		this.productId = productId;
	}


	public String getPkname() {
		return pkname;
	}


	public void setPkname(String pkname) {
		this.pkname = pkname;
	}


	/**
	 * Prints fields in declaration order, and null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "InstallUninstallBean [columnId=" + columnId + ", appId="
				+ appId + ", packageName=" + packageName + ", appName="
				+ appName + ", versionCode=" + versionCode + ", versionName="
				+ versionName + ", appSource=" + appSource + ", apkSource="
				+ apkSource + ", storeId=" + storeId + ", channelId="
				+ channelId + ", logTime=" + logTime + ", logType=" + logType
				+ ", isReplace=" + isReplace + ", actionType=" + actionType
				+ ", infoTime=" + infoTime + "" + netType + ""
				+ extraInfo + ", provinceCode=" + provinceCode + ", productId="
				+ productId + ", pkname=" + pkname + "]";
	}

}
