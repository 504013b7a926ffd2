package com.jalnovia.zjchinamobile.uitl;

/** Guards against a second tap arriving before the first one's work has started. */
public class buttonUtils {

	private static long lastClickTime;
	private static long lastClickTime1;

	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static synchronized boolean isFastDoubleClick1() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime1 < 1000;
		lastClickTime1 = now;
		return fast;
	}
}
