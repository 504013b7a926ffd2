/*
 * Runnable that searches using only the newest keyword in LocationActivity.searchKeywords. An
 * empty list does nothing, and any exception is logged and swallowed.
 */
package com.velnenia.activity;

import com.velnenia.utils.LogUtil;

class LastQueryRunnable implements Runnable {
	final LocationActivity activity;
	LastQueryRunnable(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			if ( activity.searchKeywords.size()>0) {
				String keyword= activity.searchKeywords.get( activity.searchKeywords.size()-1);
				 LogUtil.debug("查询"+keyword);
				 //查询最后一次输入的关键字
				 activity.searchPoiKeyword(keyword);
			}
		} catch (Exception e) {
			LogUtil.error(e.toString()+"");
		}
		
	}
}
