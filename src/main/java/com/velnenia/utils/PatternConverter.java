package com.velnenia.utils;

import com.velnenia.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势与字符串互转：每个点写成一位数字 row * 3 + column
 */
public class PatternConverter {

	public static String patternToString(List<LockPatternView.PatternCell> pattern) {
		StringBuilder sb = new StringBuilder();
		if (pattern != null) {
			for (LockPatternView.PatternCell cell : pattern) {
				sb.append(cell.getRow() * 3 + cell.getColumn());
			}
		}
		return sb.toString();
	}

	public static List<LockPatternView.PatternCell> stringToPattern(String s) {
		List<LockPatternView.PatternCell> result = new ArrayList<LockPatternView.PatternCell>();
		for (int i = 0; s != null && i < s.length(); i++) {
			int n = s.charAt(i) - '0';
			result.add(LockPatternView.PatternCell.of(n / 3, n % 3));
		}
		return result;
	}
}
