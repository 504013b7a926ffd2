/*
 * Handles marker taps only while searchType is "1". It redraws the markers, overlays a blue marker
 * on the tapped one, and parses the hall JSON from the marker's "content" extra. It then either
 * moves the pager to that hall's page, or fills the extra pager item with the hall's details and
 * appends that page once. Any exception, such as malformed JSON or a missing key, is logged, and
 * the tap is still reported as handled.
 */
package com.velnenia.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import org.json.JSONObject;

/**
 * Handles marker clicks: highlights the marker and shows its hall
 * information in the ViewPager.
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final LocationActivity activity;
	MarkerClickListener(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		try {
			if (activity.searchType.equals("1")) {
				// MarkerPageChangeListener.onPageSelected reads unusedFlag, skips the map
				// animation while it is true, and then clears it.
				activity.unusedFlag=true;
				Bundle extraBundle=marker.getExtraInfo();
				
				if (extraBundle!=null) {
					
					String content=extraBundle.getString("content");
					if (content!=null&&content.length()>0) {
						
						// Markers are redrawn before the blue overlay is added, and that overlay
						// sits at zIndex 9 over the tapped marker's position.
						activity.redrawMarkers();
						
						activity.baiduMap.addOverlay(new MarkerOptions()
					    .position(marker.getPosition()).icon(activity.blueMarkerIcon)
					    .zIndex(9).extraInfo(marker.getExtraInfo()));
						
						if(content!=null){
							LogUtil.debug("onMarkerClick="+content);
							JSONObject oj=new JSONObject(content);
							// getString throws JSONException when a key is absent, which sends
							// control to the catch below.
							String name=oj.getString("name");
							String address=oj.getString("address");
							String time=oj.getString("businessTime");
							String tel=oj.getString("telnumber");
							
							String nickstr = time!=null&&time.length()>0 ? time : "";
							
							// A pos below pageCount switches the pager to page pos. Any other pos
							// fills and shows the extra pager item.
							int pos=extraBundle.getInt("pos");
							if(pos<activity.pageCount){
								activity.viewPager.setCurrentItem(pos);
							}else{
								if (pos<activity.pageCount) {
									name=(pos+1)+"."+name;
								}else {
									// Clearing unusedFlag here lets the next page selection
									// animate the map to the hall.
									if (activity.selectedIndex>=activity.pageCount && pos>=activity.selectedIndex) {
										activity.unusedFlag=false;
									}
								}
								
								activity.nameView.setText(name);
								// The distance runs from the static current location to the hall's
								// bdLatitude and bdLongitude, and it is shown with an "m" suffix.
								activity.distanceView.setText(LocationActivity.calcDistanceMeters(LocationActivity.latitude, LocationActivity.longitude,Double.valueOf(oj.getString("bdLatitude")),Double.valueOf(oj.getString("bdLongitude")))+"m");
								activity.timeView.setText(nickstr);
								activity.addressView.setText(address);
								final double  tolat=Double.valueOf(oj.getString("bdLatitude"));
								final double  tolng=Double.valueOf(oj.getString("bdLongitude"));
								activity.goButton.setOnClickListener(new RouteButtonClickListener(this,tolat,tolng));
								// When there is no number, the phone button gets the no-phone icon
								// and stops responding to clicks.
								if (tel!=null&&tel.length()>0) {
									activity.phoneButton.setOnClickListener(new PhoneButtonClickListener(this,tel));
								}else {
									activity.phoneButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_icon_no_phone));
									activity.phoneButton.setClickable(false);
								}
								LogUtil.debugWithTag("jdoe","currentSize"+activity.pageCount);
								LogUtil.debugWithTag("jdoe","pos"+pos);
								
								activity.mapMoved=true;
								//首次时追加用于显示所点厅店的Page
								if (activity.pageViews.size()==activity.pageCount) {
									activity.pageViews.add(activity.pagerItemView);
									// pageViews grows from pageCount to pageCount+1 entries only
									// on the first such tap, and later taps reuse pagerItemView
									// with its texts just updated. notifyDataSetChanged lets the
									// pager see the new count.
									activity.pagerAdapter.notifyDataSetChanged();
									
								}
								
								// ViewPager clamps this index to its last page, which is the
								// appended item.
								activity.viewPager.setCurrentItem(activity.pageCount+1);
								LogUtil.debugWithTag("jdoe","currentSize"+activity.pageCount);
							}
							
							//点击地图标注后，手动收起键盘
							AppUtils.hideSoftKeyboard();
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error(e.toString()+"");
		}
		// Returning true marks the marker click as consumed.
		return true;
	}
}
