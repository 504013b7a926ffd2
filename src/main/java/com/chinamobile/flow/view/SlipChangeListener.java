package com.chinamobile.flow.view;

/** 开关变化回调, 由 SlipButton 的 onChanged 转到 onSwitchChanged */
public interface SlipChangeListener extends OnChangedListener {
	void onSwitchChanged(boolean checked);

	@Override
	default void onChanged(boolean checked) {
		onSwitchChanged(checked);
	}
}
