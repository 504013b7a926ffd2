/*
 * Keeps the map in step with the hall pager. Each page change records the selected index, redraws
 * the markers and overlays a blue marker on the chosen hall. It also animates the map to that hall
 * at zoom 16 unless unusedFlag is set. Pages at or beyond pageCount show a hall picked by tapping
 * a marker, so the matching marker is found by comparing the page's name text with the name in
 * each marker's JSON.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Highlights the marker of the selected page and moves the map to its hall.
 */
class MarkerPageChangeListener implements ViewPager.OnPageChangeListener {
	final LocationActivity activity;
	MarkerPageChangeListener(LocationActivity activity){
		this.activity=activity;
	}
	public void onPageScrollStateChanged(int state) {}
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
       if (activity.viewPagerLayout!=null) {
    	   activity.viewPagerLayout.invalidate();
       }
    }
    public void onPageSelected(int position) {
		activity.selectedIndex=position;
		activity.redrawMarkers();
    	
		// nearbyMarkers needs an entry at position even for the extra page, because this lookup
		// runs before the name search.
		Marker mMarker=activity.nearbyMarkers.get(position);
		//当选中页为新建的PagerItemView时，按名称寻找对应的Marker位置
		if(position>=activity.pageCount){
			for(Marker marker: activity.nearbyMarkers){
				Bundle b=marker.getExtraInfo();
				if(b!=null){
					String content=b.getString("content");
					if(content!=null&&content.length()>0){
						 try {
								final JSONObject oj=new JSONObject(content);
								String name=oj.getString("name");
								int poseX=b.getInt("pos");
								// Names are compared ignoring case, and the last match wins. Its
								// stored pos replaces position: for example, on the extra page
								// showing the hall at pos 7, position becomes 7 for the hallInfos
								// lookup below.
								if(activity.nameView.getText().toString().equalsIgnoreCase(name)){
									mMarker=marker;
									position=poseX;
								}
						} catch (JSONException e) {
								e.printStackTrace();
							}
					}
				}
			}
		}
		// The target coordinates are parsed from the string fields of the static hallInfos entry
		// at the resolved position.
		double lat=Double.valueOf(LocationActivity.hallInfos.get(position).getBdLatitude());
    	double lng=Double.valueOf(LocationActivity.hallInfos.get(position).getBdLongitude());
    	activity.baiduMap.addOverlay(new MarkerOptions()
    	.position(mMarker.getPosition()).icon(activity.blueMarkerIcon).zIndex(9).extraInfo(mMarker.getExtraInfo()));
    	if (!activity.unusedFlag) {
    		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
    				new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(16f).build()));
		}
    	// unusedFlag is reset on every selection, so only the first selection after a marker tap
    	// skips the animation.
    	activity.unusedFlag=false;
    }
}
