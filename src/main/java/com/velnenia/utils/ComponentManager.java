package com.velnenia.utils;

import android.content.Context;

import com.velnenia.widget.LockPatternView;

import java.util.List;

/**
 * 手势密码：按当前号码保存手势的摘要（登录、退出时重建）
 */
public class ComponentManager {

	private final Context context;
	private final String file;

	public ComponentManager(Context context) {
		this.context = context;
		this.file = "gesture" + CryptoUtils.getKeySuffix(PreferenceUtils.getSavedAccount(context));
	}

	public boolean hasGesturePassword() {
		return PreferenceUtils.getString(context, file, "pattern", "").length() > 0;
	}

	/** 已设置手势密码时，打开需手势的页面前要先解锁 */
	public boolean isSessionValid() {
		return hasGesturePassword();
	}

	public void saveLockPattern(List<LockPatternView.PatternCell> pattern) {
		PreferenceUtils.putString(context, file, "pattern", CryptoUtils.hash(PatternConverter.patternToString(pattern)));
	}

	public boolean checkPattern(List<LockPatternView.PatternCell> pattern) {
		return hasGesturePassword() && PreferenceUtils.getString(context, file, "pattern", "")
				.equals(CryptoUtils.hash(PatternConverter.patternToString(pattern)));
	}

	public void clearGesture() {
		PreferenceUtils.putString(context, file, "pattern", "");
	}
}
