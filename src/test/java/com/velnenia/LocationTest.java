package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.businesshall.R;
import com.velnenia.activity.BusLineActivity;
import com.velnenia.activity.LocationActivity;
import com.velnenia.activity.VelneNiaItemsActivity;
import com.velnenia.model.HallInfos;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationTest extends AppTestBase {
    private ActivityController<LocationActivity> map;

    /** Leaves the map: its static place and halls are reset for the next test. */
    @After
    public void closeMap() {
        if (map != null) {
            map.pause().stop().destroy();
        }
    }

    /** Logs in, sets the device's place near the Xihu hall in Hangzhou and opens the map as the Me tab does. */
    private LocationActivity open(String type, double lat, double lng) throws Exception {
        LoginTest.login("13800000001", "123456");
        LocationClient.setLocation(lat, lng, "杭州市", "文三路", "198号");
        map = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("type", type)).setup();
        return map.get();
    }

    private LocationActivity openHalls() throws Exception {
        LocationActivity a = open("1", 30.2790, 120.1400);
        waitFor(() -> !LocationActivity.hallInfos.isEmpty());
        return a;
    }

    @Test
    public void nearbyHallsAreListedNearestFirstAndTappingAMarkerShowsItsCard() throws Exception {
        LocationActivity a = openHalls();
        List<String> names = new ArrayList<>();
        for (HallInfos.HallInfo h : LocationActivity.hallInfos) {
            names.add(h.getName());
        }
        assertEquals("[西湖营业厅, 武林营业厅, 滨江营业厅, 萧山营业厅, 天一营业厅, 江东营业厅]", names.toString());
        ViewGroup map = a.findViewById(R.id.bmapsView);
        View third = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            Bundle b = ((Marker) map.getChildAt(i).getTag()).getExtraInfo();
            if (b != null && b.getInt("pos") == 2) {
                third = map.getChildAt(i);
            }
        }
        third.performClick();
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        View card = (View) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals("3.滨江营业厅", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("杭州市滨江区江南大道300号", ((TextView) card.findViewById(R.id.tv_addr)).getText().toString());
    }

    @Test
    public void broadbandCoverageIsShownForTheLocation() throws Exception {
        LocationActivity a = open("2", 30.2750, 120.1650);
        ViewGroup map = a.findViewById(R.id.bmapsView);
        waitFor(() -> map.getChildCount() > 0);
        TextView popup = (TextView) ((ViewGroup) map.getChildAt(0)).getChildAt(0);
        assertEquals("当前位置(宽带覆盖)\n文三路198号", popup.getText().toString());
    }

    @Test
    public void callingAHallFromTheListDialsItsNumber() throws Exception {
        LocationActivity a = openHalls();
        a.findViewById(R.id.btn_search).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(VelneNiaItemsActivity.class.getName(), list.getComponent().getClassName());
        VelneNiaItemsActivity items = Robolectric.buildActivity(VelneNiaItemsActivity.class, list).setup().get();
        ViewGroup rows = items.findViewById(R.id.rl_ltems);
        View first = rows.getChildAt(1);
        assertEquals("1:西湖营业厅", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.findViewById(R.id.im_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        Intent call = shadowOf(items).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057180000002", call.getDataString());
    }

    @Test
    public void theRouteToAHallIsListedByBus() throws Exception {
        LocationActivity a = openHalls();
        ViewPager pager = a.findViewById(R.id.viewPager);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.im_go).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        HallInfos.HallInfo hall = LocationActivity.hallInfos.get(2);
        assertEquals(Double.parseDouble(hall.getBdLatitude()), route.getDoubleExtra("to_lat", 0), 0);
        assertEquals(Double.parseDouble(hall.getBdLongitude()), route.getDoubleExtra("to_lng", 0), 0);
        BusLineActivity bus = Robolectric.buildActivity(BusLineActivity.class, route).setup().get();
        ViewGroup plans = bus.findViewById(R.id.rl_ltems);
        assertEquals(2, plans.getChildCount()); // a spacer and one plan
    }

    @Test
    public void backFromARoutesMapReturnsToThePlanList() throws Exception {
        LocationActivity a = openHalls();
        ViewPager pager = a.findViewById(R.id.viewPager);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.im_go).performClick();
        BusLineActivity bus = Robolectric.buildActivity(BusLineActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View plans = bus.findViewById(R.id.slv_bottom);
        bus.findViewById(R.id.im_drive).performClick();
        assertEquals(View.VISIBLE, bus.findViewById(R.id.bmapsView).getVisibility());
        assertEquals(View.GONE, plans.getVisibility());
        bus.findViewById(R.id.im_commonback).performClick();
        assertEquals(View.VISIBLE, plans.getVisibility());
        assertFalse(bus.isFinishing());
    }
}
