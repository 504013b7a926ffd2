/*
 * Logs each phase of a map gesture. When a pan or zoom settles at zoom 12 or closer, it starts a
 * reverse geocode of the current map centre through the activity's geoCoder.
 */
package com.velnenia.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.velnenia.utils.LogUtil;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
	final LocationActivity activity;
	MapStatusChangeListener(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		LogUtil.debugWithTag("jdoe", "onMapStatusChange");
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		LogUtil.debugWithTag("jdoe", "onMapStatusChangeFinish");
		// When a change settles below zoom 12, no lookup is made.
		if (arg0.zoom>=12f) {
			LatLng latLng=activity.baiduMap.getMapStatus().target;
			// isDo only records whether the request was sent; the geocode result arrives later
			// through the coder's own listener.
			boolean isDo=activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			LogUtil.debugWithTag("jdoe","反向Geo搜索:"+latLng+"   is"+isDo);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		LogUtil.debugWithTag("jdoe", "onMapStatusChangeStart");
	}
}
