package com.chinamobile.flow.view;

/** SlipButton 状态变化回调 */
public interface OnChangedListener {
	void onChanged(boolean checked);
}
