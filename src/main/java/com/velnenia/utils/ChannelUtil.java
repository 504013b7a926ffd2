package com.velnenia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 拼音与统计事件名：汉字转为小写拼音，其他字符原样保留
 */
public class ChannelUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static String toPinyin(String s) {
		StringBuilder sb = new StringBuilder();
		if (s == null) {
			return "";
		}
		for (char c : s.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return sb.toString();
	}

	/** 事件名：标题的拼音，去掉空白 */
	public static String getEventName(String title) {
		return toPinyin(title).replaceAll("\\s", "");
	}

	public static String getEventPrefix(String title) {
		return getEventName(title);
	}

	public static String getChannelKey(String name) {
		return getEventName(name) + "_";
	}

	public static String formatChannelName(String title) {
		return getEventName(title);
	}
}
