/*
 * Logger object that builds messages prefixed with the caller's class, method and line, read from
 * a new exception's stack trace. v, d and showToast do this only while enabled is true, and
 * showToast also shows the text when a Context was supplied. The no-argument constructor takes its
 * tag from the class that created it.
 */
package com.velnenia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Simple Android Logger.
 */
@SuppressWarnings("unused")
public class StackLogger {
	/**
	 * 判断方法和行数的变量，如果方法和行号需要提前或退后，请修改此
	 */
	private static int stackDepth = 3;

	private Context context;
	private String tag;
	private boolean enabled;

	/** Default constructor. */
	public StackLogger() {
		this.context = null;
		this.tag = getCallerName();
		this.enabled = true;
	}

	/** Constructor with logger tag. */
	public StackLogger(String tag) {
		this(null, tag);
	}

	/** Constructor that enables logging by default. */
	public StackLogger(Context context, String tag) {
		this(context, tag, true);
	}

	/** Constructor with logger tag and enabled flag. */
	public StackLogger(Context context, String tag, boolean enabled) {
		this.context = context;
		this.tag = tag;
		this.enabled = enabled;
	}

	/** Enable logging. */
	public void enable() {
		this.enabled = true;
	}

	/** Verbose level; only formats the message. */
	public void v(Object... args) {
		if (enabled) {

			format(args);
		}
	}

	/** Debug level; only formats the message. */
	public void d(Object... args) {
		if (enabled) {
			format(args);
		}
	}

	/** Toast */
	public void showToast(Object... args) {
		if (enabled) {
			String msg = format(args);
			if (context != null) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String format(Object... args) {
		StringBuilder sb = new StringBuilder();
		sb.append('<');
		sb.append(getCallerClassName());
		sb.append('#');
		sb.append(getCallerMethodName());
		sb.append(':');
		sb.append(getCallerLineNumber());
		sb.append("> ");

		for (Object text : args) {
			sb.append(text);
		}

		return sb.toString();
	}

	private String getCallerName() {
		// The frames here are getCallerName, then the constructor, then its caller, so index 2 is
		// the creating class. Only the last dot-separated part is kept, for example "Foo" from
		// "com.a.Foo".
		String[] items = new Exception().getStackTrace()[stackDepth - 1]
				.getClassName().split("[.]");
		return items[items.length - 1];
	}

	private String getCallerClassName() {
		// With stackDepth 3, index 0 is this helper, 1 is format, 2 is v, d or showToast, and 3 is
		// their caller, so the prefix names the code that called the logger.
		return new Exception().getStackTrace()[stackDepth].getClassName();
	}

	private String getCallerMethodName() {
		return new Exception().getStackTrace()[stackDepth].getMethodName();
	}

	private int getCallerLineNumber() {
		return new Exception().getStackTrace()[stackDepth].getLineNumber();
	}
}
