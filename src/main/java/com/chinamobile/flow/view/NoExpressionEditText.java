/*
 * EditText that installs EmojiFilter on itself, together with any android:maxLength set in XML.
 * Both constructors apply the filters once the superclass has been built.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.velnenia.utils.LogUtil;
import com.custom.view.MyEditText;

public class NoExpressionEditText extends MyEditText {

	/**
	 * A value of -1 means no length limit.
	 */
	int maxLength = -1;

	public NoExpressionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyMaxLength(attrs);
	}

	public NoExpressionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyMaxLength(attrs);
	}

	private void applyMaxLength(AttributeSet attrs) {
		// Reads the maxLength attribute from the XML, or keeps -1 when it is absent. Code-only
		// construction has no attrs, so it keeps -1.
		if (attrs != null)
			maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
		LogUtil.debug("NoExpressionEditText.maxLength=" + maxLength);
		EmojiFilter emojiFilter = new EmojiFilter(this);
		// setFilters replaces the whole filter array, so the length limit is added again here. The
		// emoji filter comes first, so removed characters never count toward maxLength.
		if (maxLength > 0) {
			setFilters(new InputFilter[] { emojiFilter, new InputFilter.LengthFilter(maxLength) });
		} else {
			setFilters(new InputFilter[] { emojiFilter });
		}
	}

}
