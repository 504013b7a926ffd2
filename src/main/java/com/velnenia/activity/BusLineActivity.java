/*
 * Plans a route between two coordinates passed in the launching intent and shows it either as a
 * scrollable list of transit plans or as an overlay on a Baidu map. The mode buttons call
 * SearchButtonProcess, which starts an asynchronous transit, driving or walking search, and the
 * results come back to the onGet*RouteResult callbacks because this activity is the search
 * listener. A transit result rebuilds the list with one row per plan. A driving or walking result
 * switches to the map and draws only the first route. inMapMode records whether the map is
 * showing, so the back button and the back key return to the list before they close the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class BusLineActivity extends NetworkActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, OnGetRoutePlanResultListener {

	private ImageView backButton;
	private ImageView busButton;
	private ImageView driveButton;
	private ImageView walkButton;
	MapView mapView;
	BaiduMap baiduMap;
	OverlayManager overlayManager = null;
	private LinearLayout routeContainer;
	ScrollView routeScrollView;
	/**
	 * Start and end of every search, read once from the intent in initAppVersion and then reused
	 * by all three search kinds.
	 */
	private LatLng fromPoint = null;
	private LatLng toPoint = null;

	/**
	 * True only while the map is showing in place of the list. It is set by the driving and
	 * walking callbacks and cleared by the back handling and the bus button.
	 */
	boolean inMapMode = false;

	private RoutePlanSearch routePlanSearch = null;

	private RouteLine selectedRouteLine = null;

	@Override
	public void initAppVersion() {
		// This method uses mapView, busButton and routePlanSearch, so initListener and initEvents
		// must already have run.
		Intent location = getIntent();
		if (null != location) {
			// A missing extra defaults to 0, which gives the point (0, 0). If there is no intent
			// at all, both points stay null.
			fromPoint = new LatLng(location.getDoubleExtra("from_lat", 0), location.getDoubleExtra("from_lng", 0));
			toPoint = new LatLng(location.getDoubleExtra("to_lat", 0), location.getDoubleExtra("to_lng", 0));
		}

		baiduMap = mapView.getMap();
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(16f);
		baiduMap.setMapStatus(statusUpdate);

		// The screen opens in transit mode, so the first search fills the list rather than the
		// map.
		busButton.setSelected(true);
		SearchButtonProcess(busButton);
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_bus_line);
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.im_commonback);
		busButton = (ImageView) findViewById(R.id.im_bus);
		driveButton = (ImageView) findViewById(R.id.im_drive);
		walkButton = (ImageView) findViewById(R.id.im_walk);
		routeContainer = (LinearLayout) findViewById(R.id.rl_ltems);
		routeScrollView = (ScrollView) findViewById(R.id.slv_bottom);
		mapView = (MapView) findViewById(R.id.bmapsView);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
		walkButton.setOnClickListener(this);

		// 初始化路线查询
		routePlanSearch = RoutePlanSearch.newInstance();
		// Results for all three search kinds arrive in this activity's callbacks. This must be set
		// before SearchButtonProcess first runs from initAppVersion.
		routePlanSearch.setOnGetRoutePlanResultListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_commonback:
			// On the map, back returns to the plan list. Only from the list does it close the
			// activity.
			if (inMapMode) {
				routeScrollView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				inMapMode = false;
			} else {
				finish();
			}
			break;
		case R.id.im_bus:
			busButton.setSelected(true);
			driveButton.setSelected(false);
			walkButton.setSelected(false);
			// Transit results are shown in the list, so the list is brought back before searching
			// if the map is up.
			if (routeScrollView.getVisibility() != View.VISIBLE) {
				routeScrollView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
			}
			inMapMode = false;
			SearchButtonProcess(v);
			break;
		case R.id.im_drive:
			busButton.setSelected(false);
			driveButton.setSelected(true);
			walkButton.setSelected(false);
			// The visibility is left alone here, because onGetDrivingRouteResult switches to the
			// map when the result arrives.
			SearchButtonProcess(v);
			break;
		case R.id.im_walk:
			busButton.setSelected(false);
			driveButton.setSelected(false);
			walkButton.setSelected(true);
			SearchButtonProcess(v);
			break;
		default:
			break;
		}

	}

	public void SearchButtonProcess(View view) {
		// Removes the previous route overlay before the new search, so routes from earlier modes
		// do not pile up.
		baiduMap.clear();

		if (view.getId() == R.id.im_drive) {
			PlanNode stNode = PlanNode.withLocation(fromPoint);
			PlanNode enNode = PlanNode.withLocation(toPoint);

			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		} else if (view.getId() == R.id.im_bus) {
			PlanNode stNode = PlanNode.withLocation(fromPoint);
			PlanNode enNode = PlanNode.withLocation(toPoint);

			// Transit search also needs a city, taken from the static
			// LocationActivity.currentCity. That value must be set before this screen opens.
			routePlanSearch.transitSearch(new TransitRoutePlanOption().city(LocationActivity.currentCity).from(stNode).to(enNode));
		} else if (view.getId() == R.id.im_walk) {
			PlanNode stNode = PlanNode.withLocation(fromPoint);
			PlanNode enNode = PlanNode.withLocation(toPoint);

			routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 步行信息结果
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Null or any error code shows the toast and returns, so the code below runs only on
		// NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Switches to the map only if the list is showing. If the map is already visible, it
			// stays and inMapMode is unchanged.
			if (routeScrollView.getVisibility() == View.VISIBLE) {
				routeScrollView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				inMapMode = true;
			}
			// Only the first returned route is kept and drawn. An empty route list would throw
			// here.
			selectedRouteLine = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			// Taps on this overlay's markers are handled by the overlay itself.
			baiduMap.setOnMarkerClickListener(overlay);

			overlayManager = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Moves and zooms the map so the whole route fits on screen.
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// 解析数据
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clears the old rows, so tapping the bus button again replaces the list instead of
			// appending to it.
			routeContainer.removeAllViews();
			List<TransitRouteOverlay> overlays = new ArrayList<TransitRouteOverlay>();
			List<TransitRouteLine> plans = result.getRouteLines();
			for (int i = 0; i < plans.size(); i++) {
				LinearLayout listitem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_location_route, null);
				TextView busName = (TextView) listitem.findViewById(R.id.tv_bus);
				TextView addrStart = (TextView) listitem.findViewById(R.id.tv_addr_start);
				TextView time = (TextView) listitem.findViewById(R.id.tv_time);
				TextView bus_number = (TextView) listitem.findViewById(R.id.tv_station);
				TextView bus_walk = (TextView) listitem.findViewById(R.id.tv_distance);
				String BusName = "";
				String BusForm = "";
				// Per-plan totals: busnum is the number of stations ridden, and walkDis is the
				// summed distance of the walking steps.
				int busnum = 0;
				int walkDis = 0;

				RouteLine<TransitStep> plan = null;
				List<TransitStep> steps = null;
				plan = new RouteLine<TransitStep>();
				plan = plans.get(i);
				steps = plan.getAllStep();

				for (int j = 0; j < steps.size(); j++) {
					TransitStep busStep = steps.get(j);
					// Bus and subway steps are handled the same way. Any other step type adds
					// nothing to the row.
					if (busStep.getStepType().equals(TransitRouteStepType.WAKLING)) {
						walkDis += busStep.getDistance();
					} else if (busStep.getStepType().equals(TransitRouteStepType.BUSLINE)) {
						// The first ride sets the name, and later rides are joined with " - ". For
						// example, rides A then B give "A - B".
						BusName = "".equals(BusName) ? BusName + busStep.getVehicleInfo().getTitle() : BusName + " - " + busStep.getVehicleInfo().getTitle();
						// The first ride adds its entrance and exit, and each later ride adds only
						// its exit. For example, S1→S2 then S3→S4 gives "S1 - S2 - S4".
						BusForm = "".equals(BusForm) ? BusForm + busStep.getEntrace().getTitle() + " - "
								+ busStep.getExit().getTitle() : BusForm + " - " + busStep.getExit().getTitle();
						busnum += busStep.getVehicleInfo().getPassStationNum();
					} else if (busStep.getStepType().equals(TransitRouteStepType.SUBWAY)) {
						BusName = "".equals(BusName) ? BusName + busStep.getVehicleInfo().getTitle() : BusName + " - " + busStep.getVehicleInfo().getTitle();
						BusForm = "".equals(BusForm) ? BusForm + busStep.getEntrace().getTitle() + " - "
								+ busStep.getExit().getTitle() : BusForm + " - " + busStep.getExit().getTitle();
						busnum += busStep.getVehicleInfo().getPassStationNum();
					}
				}
				int wTime = plan.getDuration();
				busName.setText(BusName);
				addrStart.setText(BusForm);
				// Integer division by 60 truncates, so 1559 gives "25分钟 | ".
				time.setText(wTime / 60 + "分钟 | ");
				bus_number.setText(busnum + "站 | ");
				bus_walk.setText("步行" + walkDis + "步");

				// The listener receives the whole result plus index i, so a tap can open this
				// particular plan.
				listitem.setOnClickListener(new RouteOverlayClickListener(BusLineActivity.this, result, i));
				listitem.setBackgroundColor(Color.WHITE);

				// An empty 35-pixel spacer is added before each row, so rows are separated by
				// gaps.
				RelativeLayout view = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.height = 35;
				view.setLayoutParams(params);
				routeContainer.addView(view);
				routeContainer.addView(listitem);
			}
		}
	}

	/**
	 * 驾车信息结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BusLineActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (routeScrollView.getVisibility() == View.VISIBLE) {
				routeScrollView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				inMapMode = true;
			}
			// The same flow as walking: switch to the map, keep the first route, and draw it
			// fitted to the screen.
			selectedRouteLine = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			overlayManager = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key behaves like the back button: it leaves the map first, then finishes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (inMapMode) {
				routeScrollView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				inMapMode = false;
			} else {
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// 地图部分
	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping the map closes any open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps to the map's default handling.
		return false;
	}

	@Override
	protected void onPause() {
		// MapView is given the activity's pause, resume and destroy events so the map can stop and
		// restart its rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the search object before the map view is destroyed.
		routePlanSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// The map-status callbacks only write log lines.
		LogUtil.infoWithTag("wdx", "onMapStatusChange");
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		LogUtil.infoWithTag("wdx", "onMapStatusChangeFinish");
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		LogUtil.infoWithTag("wdx", "onMapStatusChangeStart");
	}

}
