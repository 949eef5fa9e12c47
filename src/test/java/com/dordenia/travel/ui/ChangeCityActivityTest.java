/*
 * Drives the city picker from the home page. MainActivity is built with Wi-Fi and location
 * permission, and a fix near 30.25, 120.15 loads the home areas. pickCity taps the city name and
 * builds ChangeCityActivity from the intent MainActivity started for a result. It then taps a city
 * row and hands the page's result back to MainActivity. The tests check the result intent, the
 * saved selected city and the reloaded area list, including a city with no areas and a pick made
 * before any fix.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Job 6: change city, from the home page's city name and back. */
public class ChangeCityActivityTest extends AppTest {

	/**
	 * Depth-first search of the view tree for the first TextView whose whole text equals the given
	 * string; it returns null when none matches, which lets waitFor wait until the rows are
	 * filled.
	 */
	private static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the home page's city name, then the city on the city page, and hands the answer back. */
	private static ChangeCityActivity pickCity(MainActivity main, String city) {
		main.findViewById(R.id.city_name).performClick();
		// Robolectric records an activity started for a result instead of launching it, so the
		// page is built by hand from the recorded intent.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChangeCityActivity.class.getName(), request.intent.getComponent().getClassName());
		ChangeCityActivity page = Robolectric.buildActivity(ChangeCityActivity.class, request.intent).setup().get();
		View root = page.getWindow().getDecorView();
		// The city rows appear only after the page has loaded, and tapping earlier would find no
		// view.
		waitFor(() -> findText(root, city) != null);
		findText(root, city).performClick();
		assertTrue(page.isFinishing());
		// The pick must finish the page. receiveResult then delivers its result code and intent to
		// MainActivity, as the system would once the page closes.
		shadowOf(main).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return page;
	}

	@Test
	public void aPickedCityReloadsTheHomeAreas() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		giveFix(30.25, 120.15);
		ListView areas = (ListView) main.findViewById(R.id.view_list);
		// Waits for both the adapter and the located city, so the count below is the located
		// city's list and not an earlier state.
		waitFor(() -> areas.getAdapter() != null && "浙江省".equals(MyApplication.getInstance().currentCity));
		assertEquals(4, areas.getAdapter().getCount());
		main.findViewById(R.id.map_icon).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		ChangeCityActivity page = pickCity(main, "绍兴");
		// The picker's header shows the located city, and its list shows the four cities in this
		// order.
		assertEquals("浙江省", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
		assertTrue(shownText(page.getWindow().getDecorView()).contains("杭州\n绍兴\n苏州\n嘉兴\n"));
		Intent result = shadowOf(page).getResultIntent();
		// The result carries the full name with its 市 suffix, and SettingsPrefs keeps that full
		// name. The home page shows it without the suffix.
		assertEquals("绍兴市", result.getStringExtra("city_name"));
		assertEquals("绍兴", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
		assertEquals("绍兴市", SettingsPrefs.getSelectCity());
		waitFor(() -> areas.getAdapter().getCount() == 1);
		// Running the main looper lets the reloaded rows lay out before their text is read;
		// substring(0, 5) takes the first row's four characters and its newline.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鲁迅故里\n", shownText(areas).substring(0, 5));

		// a city without areas empties the list shown
		pickCity(main, "嘉兴");
		// getChildCount counts the rows laid out, so zero means nothing is shown even if an
		// adapter is still set.
		waitFor(() -> areas.getChildCount() == 0);
	}

	/**
	 * Before the first fix the current city is unknown: the page still opens, and the city picked
	 * there is the one the first fix loads.
	 */
	@Test
	public void theCityPageOpensBeforeTheCityIsKnown() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ChangeCityActivity page = pickCity(main, "绍兴");
		// No fix yet, so the header has no city name, yet the pick still goes through.
		assertEquals("", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
		giveFix(30.25, 120.15);
		ListView areas = (ListView) main.findViewById(R.id.view_list);
		// One area after the fix means the list is loaded for the city picked earlier, not the
		// four areas of the located city.
		waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 1);
	}
}
