/*
 * Robolectric tests of the route-planning screen, which draws a route from the own position to the
 * last detail's place and steps through it. Each test builds a plain host activity and lets
 * RoutePlanActivity.start record its intent there. It then builds the route screen from that
 * recorded intent. The stepping test needs WiFi, a fixed own position and a loaded detail before
 * the screen opens. The other test clears DetailActivity.destination, so the search has no target.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 11: route planning from my position to the last detail's place. */
public class RoutePlanActivityTest extends AppTest {

	private static RoutePlanActivity openRoutePlan() {
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		// start only records an intent on the host's shadow; the route screen exists only once
		// Robolectric builds it from that intent on the next line.
		RoutePlanActivity.start(detail);
		return Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * Reads the shown info window's text, so it throws when no info window is open or its view is
	 * not a TextView.
	 */
	private static String popup(BaiduMap map) {
		return ((TextView) map.getInfoWindow().getView()).getText().toString();
	}

	@Test
	public void aRouteIsDrawnAndSteppedThrough() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		DetailActivityTest.locateAt(30.26, 120.16);
		DetailActivityTest.openLoaded("1", 0);
		RoutePlanActivity page = openRoutePlan();
		BaiduMap map = page.baiduMap;
		View next = page.findViewById(R.id.next);
		View prev = page.findViewById(R.id.pre);
		// Each travel mode is searched in turn, and every first step must sit at the own position
		// 30.26, 120.16, because each route starts from there.
		for (int mode : new int[] { R.id.drive, R.id.transit, R.id.walk }) {
			page.findViewById(mode).performClick();
			waitFor(() -> next.isShown());
			assertFalse(map.getOverlays().isEmpty());
			next.performClick();
			assertTrue(popup(map), popup(map).startsWith("Head west for "));
			assertEquals(new LatLng(30.26, 120.16), map.getInfoWindow().getPosition());
		}
		// The walk route is still shown after the loop, so next reaches its second step and the
		// two prev taps come back to a 'Head west' step, the second one not leaving it.
		next.performClick();
		assertTrue(popup(map), popup(map).startsWith("Head south"));
		prev.performClick();
		assertTrue(popup(map), popup(map).startsWith("Head west for "));
		prev.performClick();
		assertTrue(popup(map), popup(map).startsWith("Head west for "));
	}

	/** Before any detail was opened there is no destination: nothing is found. */
	@Test
	public void withoutADestinationNothingIsFound() {
		// destination is static, so clearing it before the screen opens is what leaves the search
		// without a target.
		DetailActivity.destination = null;
		DetailActivityTest.locateAt(30.26, 120.16);
		RoutePlanActivity page = openRoutePlan();
		page.findViewById(R.id.drive).performClick();
		// The result arrives later, so the test waits until any toast has appeared before reading
		// its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertFalse(page.findViewById(R.id.next).isShown());
		assertTrue(page.baiduMap.getOverlays().isEmpty());
	}
}
