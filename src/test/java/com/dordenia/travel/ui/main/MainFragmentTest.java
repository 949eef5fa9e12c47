/*
 * Tests MainActivity's home tab: scenic areas near a location on the map and in a list, the
 * banner, the weather, toilet and food markers, the distance text and the compass arrow. openHome
 * grants fine location, builds MainActivity and finds the home fragment by the tag its pager
 * adapter gives page 0. openHomeAt then pushes a location. Areas load asynchronously, so
 * waitForAreas waits in stages: the list adapter, the banner image replacing its placeholder,
 * three seconds of main-looper time for the delayed marker drawing, and finally the expected
 * marker count.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.ui.adapter.HotGridAdapter;
import com.dordenia.travel.ui.image.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 4 (scenic areas near me) and job 5 (toilets and food near me) on the home tab. */
public class MainFragmentTest extends AppTest {

	ActivityController<MainActivity> controller;
	MainFragment home;

	/** The main screen with its home tab. */
	private void openHome() {
		shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// A FragmentPagerAdapter tags the fragment at position 0 as android:switcher:<pager id>:0.
		home = (MainFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":0");
	}

	/** The main screen with its home tab, given a fix at the place. */
	private void openHomeAt(double lat, double lng) {
		openHome();
		giveFix(lat, lng);
	}

	/**
	 * Waits for the areas list and the banner's image (the same image as its area's marker), then
	 * lets the 3 s pass after which the area markers are drawn.
	 */
	private void waitForAreas(int count) {
		waitFor(() -> home.scenicViewList.getAdapter() != null);
		ImageView banner = (ImageView) home.getView().findViewById(R.id.notice_image);
		// This passes when the banner is hidden or its drawable no longer comes from bg_jqtp,
		// which means a loaded image has replaced the placeholder.
		waitFor(() -> !banner.isShown() || shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.bg_jqtp);
		// The delayed marker drawing runs only when the main looper's clock is moved forward by
		// three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> markers().size() == count);
	}

	private List<Marker> markers() {
		List<Marker> out = new ArrayList<Marker>();
		// The map's overlays can include non-marker objects, so only Marker instances are counted
		// and searched.
		for (Overlay o : home.baiduMap.getOverlays())
			if (o instanceof Marker)
				out.add((Marker) o);
		return out;
	}

	private Marker markerAt(double lat, double lng) {
		for (Marker m : markers())
			if (m.getPosition().equals(new LatLng(lat, lng)))
				return m;
		throw new AssertionError("no marker at " + lat + "," + lng);
	}

	private static String nextStarted() {
		Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		// Gives the short class name of the next started activity, such as .ui.DetailActivity, or
		// null when none was started.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	@Test
	public void aFixLoadsTheAreasNearMe() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		openHomeAt(30.25, 120.15);
		// The map's location layer shows the latitude given, checked before the areas load.
		assertEquals(30.25, home.baiduMap.getLocationData().latitude, 1e-9);
		waitForAreas(4);
		waitFor(() -> home.weatherView.isShown() && "浙江省".equals(MyApplication.getInstance().currentCity));
		View root = home.getView();
		String text = shownText(root);
		assertTrue(text, text.contains("杭州 多云 28 ~ 20℃"));
		assertTrue(text, text.contains("去西湖逛逛"));

		// The banner stands for area 1, and its id is left in scenicId before the guide page
		// starts.
		root.findViewById(R.id.notice_layout).performClick();
		assertEquals(".ui.ViewGuidActivity", nextStarted());
		assertEquals("1", MyApplication.getInstance().scenicId);

		// The marker at 30.241,120.101 is area 2, so its click leaves 2 in scenicId.
		home.baiduMap.performMarkerClick(markerAt(30.241, 120.101));
		assertEquals(".ui.DetailActivity", nextStarted());
		assertEquals("2", MyApplication.getInstance().scenicId);

		root.findViewById(R.id.map_icon).performClick();
		// One second of looper time lets the switch from map to list complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.scenicViewList.isShown() && !home.mapLayout.isShown());
		text = shownText(home.scenicViewList);
		assertTrue(text, text.startsWith("西湖\n0m\n灵隐寺\n"));
		// The first row is area 1, so opening it leaves 1 in scenicId.
		home.scenicViewList.performItemClick(null, 0, 0);
		assertEquals(".ui.DetailActivity", nextStarted());
		assertEquals("1", MyApplication.getInstance().scenicId);
	}

	@Test
	public void offlineTheLastListIsShown() {
		setNetwork(-1);
		openHomeAt(30.25, 120.15);
		// With no network, the first open still shows no list even after the marker delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(home.scenicViewList.getAdapter());
		// The activity is fully torn down so the next open starts fresh.
		controller.pause().stop().destroy();

		setNetwork(ConnectivityManager.TYPE_WIFI);
		openHomeAt(30.25, 120.15);
		// One online load stores the areas that the final offline open shows.
		waitForAreas(4);
		controller.pause().stop().destroy();

		// really offline, as after a restart: the marker images come from the loader's disk cache
		setNetwork(-1);
		// Stopping the server and clearing the loader's memory cache leave only stored data and
		// the disk cache as sources.
		FakeServer.stop();
		ImageLoader.getInstance().clearMemoryCache();
		openHomeAt(30.25, 120.15);
		waitForAreas(4);
		assertEquals(4, home.scenicViewList.getAdapter().getCount());
		assertTrue(shownText(home.getView()).contains("去西湖逛逛"));
	}

	@Test
	public void toiletsAndFoodNearMe() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		openHomeAt(30.25, 120.15);
		waitForAreas(4);
		View wc = home.getView().findViewById(R.id.show_wc);
		wc.performClick();
		// Three toilet markers are added to the four area markers.
		waitFor(() -> markers().size() == 4 + 3);
		home.baiduMap.performMarkerClick(markerAt(30.2575, 120.1535));
		// The tapped marker's info window holds a TextView with the toilet's name.
		assertEquals("断桥公共厕所", ((TextView) home.baiduMap.getInfoWindow().getBitmapDescriptor().getView())
				.getText().toString());

		home.getView().findViewById(R.id.show_food).performClick();
		waitFor(() -> markers().size() == 4 + 3 + 3);
		home.baiduMap.performMarkerClick(markerAt(30.248, 120.162));
		assertEquals("外婆家", ((TextView) home.baiduMap.getInfoWindow().getBitmapDescriptor().getView())
				.getText().toString());

		wc.performClick();
		// Pressing show_wc again removes the three toilet markers at once, leaving four areas and
		// three food places. The count is checked without waiting.
		assertEquals(4 + 3, markers().size());
	}

	/** The distance text of a listed area: metres below 1000, else kilometres to two decimals. */
	@Test
	public void distanceIsMetresBelowOneKilometre() {
		ArrayList<GeoFence> areas = new ArrayList<GeoFence>();
		for (int metres : new int[] { 999, 1000, 2345 }) {
			GeoFence area = new GeoFence();
			// The adapter's distance text comes from each area's radius field.
			area.radius = metres;
			area.largeImageUrl = "http://download.example/files/xihu.png";
			areas.add(area);
		}
		HotGridAdapter adapter = new HotGridAdapter(app(), areas);
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++)
			shown[i] = ((TextView) adapter.getView(i, null, null).findViewById(R.id.distance)).getText().toString();
		// 999 stays in metres, 1000 already switches to 1.00km, and 2345 rounds to 2.35km.
		assertEquals("999m|1.00km|2.35km", String.join("|", shown));
	}

	/** The location arrow turns with the device, also when the device turns before the first fix. */
	@Test
	public void theArrowTurnsWithTheDevice() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is added to the shadow SensorManager so the fragment can listen to
		// it. The network is off so no areas load.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		setNetwork(-1);
		openHome();
		// A heading of 90 is sent before any location, and it must be applied once the location
		// arrives.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] { 90, 0, 0 }).build());
		giveFix(30.25, 120.15);
		assertEquals(90, home.baiduMap.getLocationData().direction, 0);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] { 180.7f, 0, 0 }).build());
		// 180.7 shows as 180, so the heading is cut to whole degrees, not rounded.
		assertEquals(180, home.baiduMap.getLocationData().direction, 0);
	}
}
