/*
 * Input filter that removes a fixed set of emoji and symbol characters from text as it is typed.
 * NoExpressionEditText installs it.
 */
package com.chinamobile.flow.view;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

class EmojiFilter implements InputFilter {

	final NoExpressionEditText editText;

	EmojiFilter(NoExpressionEditText editText) {
		this.editText = editText;
	}

	/**
	 * Builds the replacement text from the kept characters only. Returning that text, even when it
	 * is empty, makes the framework use it instead of the typed input.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuffer buffer = new StringBuffer();
		for (int i = start; i < end; i++) {
			// The test works on UTF-16 chars, not code points. 0xD83C and 0xD83D are high
			// surrogates, and the other values are single-char symbols that are simply dropped.
			char codePoint = source.charAt(i);
			if ((codePoint == 0xD83C || codePoint == 0xD83D) || (codePoint == 0x274C) || (codePoint == 0x2615) || (codePoint == 0x26BD) || (codePoint == 0x2753)
					|| (codePoint == 0x2728) || (codePoint == 0x2B50) || (codePoint == 0x26A1) || (codePoint == 0x2601) || (codePoint == 0x2B55) || (codePoint == 0x26C4)) {
				// Skips the low surrogate that follows the high one, so the whole pair is removed.
				if (codePoint == 0xD83C || codePoint == 0xD83D) {
					i++;
				}
			} else {
				buffer.append(codePoint);
			}
		}

		// Styled input gets its spans copied onto the filtered text, so the formatting survives
		// the filter.
		if (source instanceof Spanned) {
			SpannableString sp = new SpannableString(buffer);
			TextUtils.copySpansFrom((Spanned) source, start, start + buffer.length(), null, sp, 0);
			return sp;
		} else {
			return buffer;
		}
	}
}
