/*
 * Groups recommended products by an int position. maplist holds area items, each with a position
 * and a list of FlowRecommend, and every field is public as well as exposed through accessors.
 */
package com.velnenia.model;

import java.util.List;

public class FlowRecommendList extends Base {
	
	public List<FlowRecommendAreaItem> maplist;

	public List<FlowRecommendAreaItem> getMaplist() {
		return maplist;
	}

	public void setMaplist(List<FlowRecommendAreaItem> maplist) {
		this.maplist = maplist;
	}

	public static class FlowRecommendAreaItem {
		public int position;
		public List<FlowRecommend> list;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public List<FlowRecommend> getList() {
			return list;
		}

		public void setList(List<FlowRecommend> list) {
			this.list = list;
		}
	}

}
