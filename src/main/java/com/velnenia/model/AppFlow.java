/*
 * Records traffic counts for one app, identified by a uid and shown with a name, a class name and
 * an icon. The counts are split into total, mobile and Wi-Fi figures, each with in and out parts,
 * plus a separate night-time set for mobile and Wi-Fi and a percentage kept both as text and as a
 * number. Every field is set and read on its own, and no method derives one count from another.
 */
package com.velnenia.model;

import android.graphics.drawable.Drawable;

public class AppFlow {
	private int uid;
	private String appName;
	private String className;
	/**
	 * An Android graphics Drawable held by reference, so this object and the caller that set it
	 * share the same icon object.
	 */
	private Drawable appIcon;
	/**
	 * Counts are longs that start at 0. Nothing recomputes totalFlow from totalInFlow and
	 * totalOutFlow, so with in 1000 and out 500 the caller must set 1500 itself if the three are
	 * to agree.
	 */
	private long totalFlow;
	private long totalInFlow;
	private long totalOutFlow;
	private long mobileFlow;
	private long mobileInFlow;
	private long mobileOutFlow;
	private long wifiFlow;
	private long wifiInFlow;
	private long wifiOutFlow;
	/**
	 * The night fields form a separate set: setting mobileFlowNight never changes mobileFlow, and
	 * the reverse also holds.
	 */
	private long mobileFlowNight;
	private long mobileInFlowNight;
	private long mobileOutFlowNight;
	private long wifiFlowNight;
	private long wifiInFlowNight;
	private long wifiOutFlowNight;
	/**
	 * Not kept in step with percentValue, so both must be set together when the percentage
	 * changes.
	 */
	private String percentText;
	/**
	 * Starts at -1, while every other numeric field starts at 0, so getPercentValue returns -1
	 * until setPercentValue stores another value.
	 */
	private int percentValue = -1;
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public long getTotalFlow() {
		return totalFlow;
	}
	public void setTotalFlow(long totalFlow) {
		this.totalFlow = totalFlow;
	}
	public long getTotalInFlow() {
		return totalInFlow;
	}
	public void setTotalInFlow(long totalInFlow) {
		this.totalInFlow = totalInFlow;
	}
	public long getTotalOutFlow() {
		return totalOutFlow;
	}
	public void setTotalOutFlow(long totalOutFlow) {
		this.totalOutFlow = totalOutFlow;
	}
	public long getMobileFlow() {
		return mobileFlow;
	}
	public void setMobileFlow(long mobileFlow) {
		this.mobileFlow = mobileFlow;
	}
	public long getMobileInFlow() {
		return mobileInFlow;
	}
	public void setMobileInFlow(long mobileInFlow) {
		this.mobileInFlow = mobileInFlow;
	}
	public long getMobileOutFlow() {
		return mobileOutFlow;
	}
	public void setMobileOutFlow(long mobileOutFlow) {
		this.mobileOutFlow = mobileOutFlow;
	}
	public long getWifiFlow() {
		return wifiFlow;
	}
	public void setWifiFlow(long wifiFlow) {
		this.wifiFlow = wifiFlow;
	}
	public long getWifiInFlow() {
		return wifiInFlow;
	}
	public void setWifiInFlow(long wifiInFlow) {
		this.wifiInFlow = wifiInFlow;
	}
	public long getWifiOutFlow() {
		return wifiOutFlow;
	}
	public void setWifiOutFlow(long wifiOutFlow) {
		this.wifiOutFlow = wifiOutFlow;
	}
	public long getMobileFlowNight() {
		return mobileFlowNight;
	}
	public void setMobileFlowNight(long mobileFlowNight) {
		this.mobileFlowNight = mobileFlowNight;
	}
	public long getMobileInFlowNight() {
		return mobileInFlowNight;
	}
	public void setMobileInFlowNight(long mobileInFlowNight) {
		this.mobileInFlowNight = mobileInFlowNight;
	}
	public long getMobileOutFlowNight() {
		return mobileOutFlowNight;
	}
	public void setMobileOutFlowNight(long mobileOutFlowNight) {
		this.mobileOutFlowNight = mobileOutFlowNight;
	}
	public long getWifiFlowNight() {
		return wifiFlowNight;
	}
	public void setWifiFlowNight(long wifiFlowNight) {
		this.wifiFlowNight = wifiFlowNight;
	}
	public long getWifiInFlowNight() {
		return wifiInFlowNight;
	}
	public void setWifiInFlowNight(long wifiInFlowNight) {
		this.wifiInFlowNight = wifiInFlowNight;
	}
	public long getWifiOutFlowNight() {
		return wifiOutFlowNight;
	}
	public void setWifiOutFlowNight(long wifiOutFlowNight) {
		this.wifiOutFlowNight = wifiOutFlowNight;
	}
	public String getPercentText() {
		return percentText;
	}
	public void setPercentText(String percentText) {
		this.percentText = percentText;
	}
	public int getPercentValue() {
		return percentValue;
	}
	public void setPercentValue(int percentValue) {
		this.percentValue = percentValue;
	}
}
