/*
 * Robolectric tests for the main map screen, using the helpers MapJobTest shares: the watch marker
 * and information window, the locate command, navigation, the my-location and satellite toggles,
 * and the zoom buttons. The tests read the map state through BaiduMap, and read the window's texts
 * and the status icons through window and icon, which return null or 0 while a view is hidden.
 * Locate always sends the platform command, and for uncle's watch it also sends an SMS, which the
 * tests check through the shadow SmsManager.
 */
package com.peltera.CaringStar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.CheckBox;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class MapTest extends MapJobTest
{
	/**
	 * Compared as LatLng strings, so both sides use the same formatting.
	 */
	private static final String LILY = new LatLng(39.915119, 116.403963).toString();

	@Test
	public void theWatchOnTheMapWithItsInformationWindow()
	{
		MainDrawerLayoutActivity main = loginToMain();
		BaiduMap map = map(main);
		waitUntil(() -> "Dongcheng District, Beijing (Tiananmen)".equals(window(main, R.id.LocationAddress_TextView)));
		// The first of the two overlays is Lily's marker.
		assertEquals(2, map.getOverlays().size());
		Marker lily = (Marker) map.getOverlays().get(0);
		assertEquals(LILY, lily.getPosition().toString());
		assertEquals(LILY, map.getInfoWindow().getPosition().toString());
		assertEquals("Lily", window(main, R.id.NickName_TextView));
		assertEquals(text(R.string.HomeMainFragment_LocationType0), window(main, R.id.LocationType_TextView));
		assertEquals(R.drawable.main_electricity_10, icon(main, R.id.Battery_ImageView));
		assertEquals(R.drawable.main_signal_3, icon(main, R.id.Signal_ImageView));
		assertEquals(R.drawable.main_satellite_3, icon(main, R.id.Satellite_ImageView));

		choose(main, 1, "Tom");
		waitUntil(() -> "Haidian District, Beijing (Zhongguancun)".equals(window(main, R.id.LocationAddress_TextView)));
		assertEquals(text(R.string.HomeMainFragment_LocationType1), window(main, R.id.LocationType_TextView));
		assertEquals(R.drawable.main_electricity_4, icon(main, R.id.Battery_ImageView));
		// Tom's report hides the satellite icon, so icon returns 0.
		assertEquals(0, icon(main, R.id.Satellite_ImageView));
	}

	@Test
	public void locateNowAsksTheWatchAndTheMapShowsItsNewReport()
	{
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the host keeps one SMS manager for all tests
		MainDrawerLayoutActivity main = loginToMain();
		waitUntil(() -> window(main, R.id.LocationTime_TextView) != null);
		String before = window(main, R.id.LocationTime_TextView);
		main.showFunctionMenu();
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapInPopup(R.id.Location_RelativeLayout)));
		tick();
		// Waits until the location time changes, meaning a new report has replaced the old one.
		waitUntil(() -> !before.equals(window(main, R.id.LocationTime_TextView)));
		// No SMS was sent for this watch.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void locateNowAlsoTextsTheWatchThatNeedsIt()
	{
		MainDrawerLayoutActivity main = mainAs("uncle", "111111");
		waitUntil(() -> "Ben".equals(window(main, R.id.NickName_TextView)));
		main.showFunctionMenu();
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapInPopup(R.id.Location_RelativeLayout)));
		// The text goes to the watch's SIM number; its content is checked as it stands.
		assertEquals("13900000016", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("ZCMDR,QUERY,AP01#", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void navigateFromTheInformationWindowToTheWatch()
	{
		MainDrawerLayoutActivity main = loginToMain();
		waitUntil(() -> "Lily".equals(window(main, R.id.NickName_TextView)));
		// performClick returns true only if the view had a click listener.
		assertTrue(map(main).getInfoWindow().getView().findViewById(R.id.Navigation_LinearLayout).performClick());
		NaviParaOption route = BaiduMapNavigation.getLastOption();
		assertEquals(LILY, route.getEndPoint().toString());
		assertEquals(text(R.string.Navigation_End), route.getEndName());
	}

	@Test
	public void myLocationSatelliteViewAndZoom()
	{
		MainDrawerLayoutActivity main = loginToMain();
		BaiduMap map = map(main);
		waitUntil(() -> "Lily".equals(window(main, R.id.NickName_TextView)));

		((CheckBox) main.findViewById(R.id.Location_Type_CheckBox)).setChecked(true);
		assertTrue(map.isMyLocationEnabled());
		((CheckBox) main.findViewById(R.id.Location_Type_CheckBox)).setChecked(false);
		assertFalse(map.isMyLocationEnabled());
		// Turning my location off centres the map back on Lily.
		assertEquals(LILY, map.getMapStatus().target.toString());

		((CheckBox) main.findViewById(R.id.Map_Type_CheckBox)).setChecked(true);
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		((CheckBox) main.findViewById(R.id.Map_Type_CheckBox)).setChecked(false);
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

		// Each zoom button tap changes the zoom by exactly 1.
		float zoom = map.getMapStatus().zoom;
		tap(main, R.id.Map_Enlarge_Image);
		assertEquals(zoom + 1, map.getMapStatus().zoom, 0);
		tap(main, R.id.Map_Narrow_Image);
		tap(main, R.id.Map_Narrow_Image);
		assertEquals(zoom - 1, map.getMapStatus().zoom, 0);
		// Zooms in until the maximum level is reached.
		while (map.getMapStatus().zoom < map.getMaxZoomLevel())
		{
			tap(main, R.id.Map_Enlarge_Image);
		}
		assertEquals(text(R.string.app_map_zoom_max), toastAfter(() -> tap(main, R.id.Map_Enlarge_Image)));
		// The tap past the maximum gives a toast and leaves the zoom at the maximum.
		assertEquals(map.getMaxZoomLevel(), map.getMapStatus().zoom, 0);
	}
}
