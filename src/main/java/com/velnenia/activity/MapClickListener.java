/*
 * Treats taps on the map and taps on map POIs the same way. It hides the POI info panel if it is
 * showing, and switches the search button to the list icon when static hall results exist. It then
 * gives focus back to the map view.
 */
package com.velnenia.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final LocationActivity activity;
	MapClickListener(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {

		// INVISIBLE, unlike GONE, keeps the panel's space in the layout.
		if (activity.poiLayout.getVisibility()==View.VISIBLE) {
			activity.poiLayout.setVisibility(View.INVISIBLE);	
		}
		//地图点击时，若已有搜索结果，搜索按钮显示为列表按钮
		if (LocationActivity.hallInfos!=null&&LocationActivity.hallInfos.size()>0) {
			// hasResults follows the button icon, and SearchFocusChangeListener sets the same pair
			// when the search field loses focus.
			activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));
			activity.hasResults=true;
		}
		
		activity.mapView.requestFocus();
		LogUtil.debug("onMapPoiClick()");
		return false;
	}
	@Override
	public void onMapClick(LatLng arg0) {
		if (activity.poiLayout.getVisibility()==View.VISIBLE) {
			activity.poiLayout.setVisibility(View.INVISIBLE);
		}
		//地图点击时，若已有搜索结果，搜索按钮显示为列表按钮
		if (LocationActivity.hallInfos!=null&&LocationActivity.hallInfos.size()>0) {
			activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));
			activity.hasResults=true;
		}
		activity.mapView.requestFocus();
		LogUtil.debug("onMapClick()");
	}
}
