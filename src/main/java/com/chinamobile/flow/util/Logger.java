package com.chinamobile.flow.util;

import com.velnenia.utils.LogUtil;

/** 流量模块日志 */
public class Logger {
	public static void log(String tag, String msg) {
		LogUtil.debugWithTag(tag, msg);
	}
}
