/*
 * Robolectric tests of the scenic-area guide map. They cover the spot list, markers, the route
 * line, toilets, audio played by position or by tap, footprints and the offline cache. The area
 * comes from MyApplication's scenicId, set before the activity is built, and the guide reacts to
 * fixes fed through the location manager shadow by walkTo. A started service whose 'id' extra
 * names the spot shows playback, read through played, and onMap picks overlays by type. The remind
 * dialog appears until its close button clears SettingsPrefs' remind flag, so most tests clear
 * that flag first.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.server.FakeServer;
import com.meetme.android.horizontallistview.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ViewGuidActivityTest extends AppTest {

	/**
	 * Set by openAt, or by the test itself, before any helper that reads it.
	 */
	private ViewGuidActivity guide;
	private HorizontalListView list;

	/** Opens the guide of the area and walks to a place in it, off the spots, until the spots are listed. */
	private void openAt(String scenicId, int spots) {
		// pendingDetail is static, so it is cleared before each build to keep an earlier test's
		// value out.
		MyApplication.getInstance().scenicId = scenicId;
		ViewGuidActivity.pendingDetail = null;
		guide = Robolectric.buildActivity(ViewGuidActivity.class,
				new Intent(app(), ViewGuidActivity.class).putExtra("title", "西湖")).setup().get();
		list = (HorizontalListView) guide.findViewById(R.id.grid);
		walkTo(30.2500, 120.1500);
		// With spots 0 the wait ends at once; otherwise it waits for an adapter and exactly that
		// many list children.
		waitFor(() -> spots == 0 || list.getAdapter() != null && list.getChildCount() == spots);
	}

	/** A fix 5 s on: the guide asks the location device for one every 4 s (sooner ones are dropped). */
	private static void walkTo(double lat, double lng) {
		// Idling 5 s first puts the fix past the 4 s request interval, so the guide does not drop
		// it as too soon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// idle delivers the location callback and the work it posts on the main looper before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T> List<T> onMap(Class<T> type) {
		List<T> out = new ArrayList<T>();
		// Keeps only overlays of the given class; this is how markers and route lines are told
		// apart.
		for (Overlay o : guide.baiduMap.getOverlays())
			if (type.isInstance(o))
				out.add(type.cast(o));
		return out;
	}

	/** The id of the spot the guide started playing last, or null when it started none. */
	private static Integer played() {
		Intent last = null;
		// Drains the whole started-service queue and keeps the last intent, so a second call
		// returns null unless another service started meanwhile.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			last = i;
		// A last intent with no id extra yields 0, not null.
		return last == null ? null : last.getIntExtra("id", 0);
	}

	private static int awaitPlayed() {
		Integer[] id = new Integer[1];
		// The one-element array lets the lambda keep the id it found; the wait ends at the first
		// non-null result.
		waitFor(() -> (id[0] = played()) != null);
		return id[0];
	}

	@Test
	public void walkingIntoASpotPlaysItOnceAndRecordsAFootprint() {
		MyApplication.getInstance().scenicId = "1";
		guide = Robolectric.buildActivity(ViewGuidActivity.class,
				new Intent(app(), ViewGuidActivity.class).putExtra("title", "西湖")).setup().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.close_remind).performClick();
		assertFalse(notice.isShowing());
		assertFalse(SettingsPrefs.isNeedRemind());

		list = (HorizontalListView) guide.findViewById(R.id.grid);
		walkTo(30.2500, 120.1500);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		assertEquals(3, onMap(Marker.class).size());
		// Before show_guide is tapped, each row shows the spot's sort number above its name.
		assertEquals("1\n断桥残雪\n2\n平湖秋月\n3\n三潭印月\n", shownText(list));

		walkTo(30.2580, 120.1520);
		// 30.2580, 120.1520 lies inside spot 101's area, so entering it starts that spot's audio.
		assertEquals(101, awaitPlayed());
		// A fix a step further on, still inside the same spot, starts nothing, and only one
		// footprint is stored, with sort index 1.
		walkTo(30.2581, 120.1521);
		assertNull(played());
		ArrayList<VisitPlace> footprints = new PathDao().queryAll();
		assertEquals(1, footprints.size());
		assertEquals("断桥残雪", footprints.get(0).placeName);
		assertEquals(1, footprints.get(0).sortIndex);
	}

	@Test
	public void tappingASpotPlaysItTappingAgainStopsIt() {
		SettingsPrefs.clearNeedRemind();
		openAt("1", 3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Position 1 is the second listed spot, whose audio id is 102.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(102, awaitPlayed());
		assertTrue(list.getChildAt(1).findViewById(R.id.item_pasue).isSelected());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Tapping the playing spot again stops the service; idle lets the row's pause icon drop
		// its selected state.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.getChildAt(1).findViewById(R.id.item_pasue).isSelected());

		// Here the photo button leads to the login screen instead of taking a picture.
		guide.findViewById(R.id.take_pic).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNearestContainingSpotPlays() throws Exception {
		SettingsPrefs.clearNeedRemind();
		openAt("9", 0);
		// spots without audio are dropped: none listed, and the map is not moved to a first one
		ViewGuidActivity.parseDetail(guide.handler, new JSONObject("{views:[{vid:1,name:A}]}"));
		shadowOf(Looper.getMainLooper()).idle();
		// Both spots share the square 30.249–30.253, 120.149–120.153, so the fix 30.2517, 120.1517
		// is inside both. B at 30.2520, 120.1520 is nearer than A at 30.2500, 120.1500, so spot 2
		// plays.
		String square = "[{latitude:30.249,longitude:120.149},{latitude:30.249,longitude:120.153},"
				+ "{latitude:30.253,longitude:120.153},{latitude:30.253,longitude:120.149}]";
		ViewGuidActivity.parseDetail(guide.handler, new JSONObject("{is_sequenced:0,views:["
				+ "{vid:1,name:A,latitude:30.2500,longitude:120.1500,coordinate:" + square
				+ ",audios:[{path:'http://download.example/files/duanqiao.wav'}]},"
				+ "{vid:2,name:B,latitude:30.2520,longitude:120.1520,coordinate:" + square
				+ ",audios:[{path:'http://download.example/files/pinghu.wav'}]}]}"));
		shadowOf(Looper.getMainLooper()).idle();
		walkTo(30.2517, 120.1517);
		assertEquals(2, awaitPlayed());
	}

	@Test
	public void guideModeDrawsTheSuggestedRouteInLngLatOrder() {
		SettingsPrefs.clearNeedRemind();
		openAt("1", 3);
		List<Polyline> route = onMap(Polyline.class);
		assertEquals(1, route.size());
		LatLng first = route.get(0).getPoints().get(0);
		// The first route point must come out as latitude 30.258 and longitude 120.152, each
		// within 1e-4.
		assertEquals(30.258, first.latitude, 1e-4);
		assertEquals(120.152, first.longitude, 1e-4);

		// show_guide switches the route mode off: the line is removed, the three markers stay and
		// the rows lose their numbers.
		guide.findViewById(R.id.show_guide).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(onMap(Polyline.class).isEmpty());
		assertEquals(3, onMap(Marker.class).size());
		assertEquals("断桥残雪\n平湖秋月\n三潭印月\n", shownText(list));
	}

	@Test
	public void toiletsNearbyShowOnTheGuideMapUntilTappedAgain() {
		SettingsPrefs.clearNeedRemind();
		openAt("1", 3);
		guide.findViewById(R.id.show_wc).performClick();
		// Six markers means the three spots plus the toilets found nearby; a tap on a toilet
		// marker opens an info window.
		waitFor(() -> onMap(Marker.class).size() == 6);
		assertTrue(guide.baiduMap.performMarkerClick(guide.wcMarkers.get(0)));
		assertNotNull(guide.baiduMap.getInfoWindow());
		// A second tap on show_guide's neighbour show_wc removes the toilet markers again, leaving
		// the three spot markers.
		guide.findViewById(R.id.show_wc).performClick();
		assertEquals(3, onMap(Marker.class).size());
	}

	@Test
	public void offlineTheGuideShowsTheCachedSpots() {
		SettingsPrefs.clearNeedRemind();
		openAt("1", 3);
		// With the server stopped and no network, the second openAt can only show the spots stored
		// by the first.
		FakeServer.stop();
		setNetwork(-1);
		openAt("1", 3);
		assertEquals(3, onMap(Marker.class).size());
	}
}
