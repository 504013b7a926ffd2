/*
 * Once the map has loaded, places its scale control at a point derived from the activity's screen
 * size. On a 1080 by 1920 screen the point is (151, 1248), because the int casts drop the
 * fractions.
 */
package com.velnenia.activity;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.velnenia.utils.LogUtil;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final LocationActivity activity;
	MapLoadedCallback(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public void onMapLoaded() {
		LogUtil.debugWithTag("jdoe", "Max_X : "+activity.screenWidth+" Max_Y"+activity.screenHeight);
		/*比例尺显示在界面宽14%、高65%的位置*/
		activity.mapView.setScaleControlPosition(new Point((int)(activity.screenWidth*0.14),(int)(activity.screenHeight*0.65)));

	}
}
