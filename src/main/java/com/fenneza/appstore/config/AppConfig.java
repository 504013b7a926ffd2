/*
 * Supplies per-platform settings: each getter switches on the fixed PLATFORM_CODE to choose SDK
 * naming, channel id, default images and feature switches. With the code at 1, the case 1 branches
 * apply, so getSdkName returns its literal and never reads sdkId. The sdkId field, changeable
 * through setSdkId, only feeds getSdkName under code 2. Codes outside 1 to 3 fall to defaults:
 * empty strings, channel -1, the _mp drawables and both feature switches off.
 */
package com.fenneza.appstore.config;

import android.text.TextUtils;

import com.fenneza.appstore.res.R;

public class AppConfig {

	/**
	 * Picks the branch in every switch below; being a constant, it lets only one case of each
	 * switch run.
	 */
	private static final int PLATFORM_CODE = 1;

	public static int getAppId() {
		int id = 1021;
		return id;
	}

	public static String getAppIdString() {
		// Appending to the empty string gives the decimal text, so 1021 becomes "1021".
		return getAppId() + "";
	}

	public static boolean isMainChannel() {
		// Only code 2 turns this to false; codes 1, 3 and unknown codes keep true.
		boolean b = true;
		switch (PLATFORM_CODE) {
			case 1:
				break;
			case 2:
				b = false;
				break;
			case 3:
				break;
			default:
				break;
		}
		return b;
	}

	public static String getSdkFlavor() {
		String flavor = "";
		switch (PLATFORM_CODE) {
			case 1:
				flavor = "zjydsdk";
				break;
			case 2:
				flavor = "flashlight";
				break;
			case 3:
				flavor = "xhnews";
				break;
			default:
				break;
		}
		return flavor;
	}

	public static String getSdkName() {
		String sdkName = "";
		switch (PLATFORM_CODE) {
			case 1:
				sdkName = "2_zjydcmcc_phone_shopper_sdk";
				break;
			case 2:
				// Returns sdkId as it is now, so a non-empty value passed to setSdkId before this
				// call replaces the default literal.
				sdkName = sdkId;
				break;
			case 3:
				sdkName = "2_xhnews_phone_shopper_sdk";
				break;
			default:
				break;
		}
		return sdkName;
	}

	public static String getSdkPrefix() {
		String prefix = "";
		switch (PLATFORM_CODE) {
			case 1:
				prefix = "2_zjyd_";
				break;
			case 2:
				prefix = "2_flashlight_";
				break;
			case 3:
				prefix = "2_xinhuawang_";
				break;
			default:
				break;
		}
		return prefix;
	}

	public static int getChannelId() {
		int channelId = -1;
		switch (PLATFORM_CODE) {
			case 1:
				channelId = 10;
				break;
			case 2:
				channelId = 11;
				break;
			case 3:
				channelId = 12;
				break;
			default:
				break;
		}
		return channelId;
	}

	public static int getBannerDefaultRes() {
		// Starts from the _mp drawable so codes 2, 3 and unknown codes share it; only code 1
		// switches to the plain one.
		int res = R.drawable.fenneza_banner_default_mp;
		switch (PLATFORM_CODE) {
			case 1:
				res = R.drawable.fenneza_banner_default;
				break;
			case 2:
				res = R.drawable.fenneza_banner_default_mp;
				break;
			case 3:
				res = R.drawable.fenneza_banner_default_mp;
				break;
			default:
				break;
		}
		return res;
	}

	public static int getIconDefaultRes() {
		int res = R.drawable.fenneza_icon_default_mp;
		switch (PLATFORM_CODE) {
			case 1:
				res = R.drawable.fenneza_icon_default;
				break;
			case 2:
				res = R.drawable.fenneza_icon_default_mp;
				break;
			case 3:
				res = R.drawable.fenneza_icon_default_mp;
				break;
			default:
				break;
		}
		return res;
	}

	public static boolean isAutoUpdateEnabled() {
		// Only code 1 enables auto update; the initial true is overwritten in every branch,
		// including default.
		boolean b = true;
		switch (PLATFORM_CODE) {
			case 1:
				b = true;
				break;
			case 2:
				b = false;
				break;
			case 3:
				b = false;
				break;
			default:
				b = false;
				break;
		}
		return b;
	}

	/**
	 * Static, so one value is shared by every caller; read only by getSdkName's case 2.
	 */
	protected static String sdkId = "2_flashlight_phone_shopper_sdk";

	public static void setSdkId(String sdkId) {
		// Null and empty strings are ignored, so the previous sdkId stays.
		if (!TextUtils.isEmpty(sdkId)) {
			AppConfig.sdkId = sdkId;
		}

	}

	public static boolean isPushEnabled() {
		// Same rule as auto update: only code 1 gives true, every other code gives false.
		boolean b = true;
		switch (PLATFORM_CODE) {
			case 1:
				b = true;
				break;
			case 2:
				b = false;
				break;
			case 3:
				b = false;
				break;
			default:
				b = false;
				break;
		}
		return b;
	}

}
