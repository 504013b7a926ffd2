package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.content.Context;

/**
 * Looks up the pay screens' resources by type and name in the host app's package, so the module
 * carries no R of its own. Answers 0 for an unknown name.
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
