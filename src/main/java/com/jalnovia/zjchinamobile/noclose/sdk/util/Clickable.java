/*
 * Span that colors its text, drops the underline and forwards each click to the wrapped listener.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan implements View.OnClickListener {
	private int color;
	private final View.OnClickListener mListener;

	public Clickable(int color,View.OnClickListener l) {
		this.mListener = l;
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// Applied on every draw of the span, replacing ClickableSpan's default link color and
		// underline.
		paint.setColor(color);
		paint.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}
}
