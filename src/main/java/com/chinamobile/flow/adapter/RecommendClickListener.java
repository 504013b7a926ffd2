/*
 * Forwards a tap on a package cell to the adapter's OrderClickListener, with the package and the
 * adapter's mode; a tap does nothing while no listener is set.
 */
package com.chinamobile.flow.adapter;

import android.view.View;

import com.velnenia.model.FlowRecommend;

class RecommendClickListener implements View.OnClickListener{
	final FlowRecommendAdapter adapter;
	final FlowRecommend recommend;
	RecommendClickListener(FlowRecommendAdapter adapter,FlowRecommend recommend){
		this.adapter=adapter;
		this.recommend=recommend;
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onOrderClick(recommend,adapter.mode);
		}

	}
}
