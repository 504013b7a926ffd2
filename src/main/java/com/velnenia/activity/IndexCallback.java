package com.velnenia.activity;

/**
 * Callback that receives the position of a selected index.
 */
public interface IndexCallback {
	
	void onIndexSelected(int position);
}
