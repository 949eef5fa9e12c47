package com.dordenia.travel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.ui.image.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the server replacement as the JVM's proxy, and the device's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws ReflectiveOperationException {
		// Runs before every test, so each one starts with a fresh server.
		FakeServer.start();
		// SettingsPrefs takes its file once per JVM; each test's new application has its own
		Field prefs = SettingsPrefs.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		// Mode 0 is MODE_PRIVATE.
		prefs.set(null, app().getSharedPreferences(SettingsPrefs.KEY_QINGCONG, 0));
	}

	@After
	public void stopServer() {
		FakeServer.stop();
		// the loader keeps its first set-up for good: the next test's application sets it up anew
		ImageLoader.getInstance().destroy();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting worker threads and Volley answer. */
	protected static void waitFor(BooleanSupplier condition) {
		// The wait is capped at 10 seconds, after which the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the tasks posted to the main looper, such as Volley's deliveries, before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 10 s");
			try {
				// The sleep gives background threads time to post their results between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The location device: a GPS fix at the given place. */
	protected static void giveFix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(20);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Idled so that listeners which receive fixes on the main looper already hold this one
		// when the call returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The network the device reports: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
	protected static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network, which NetworkUtil reads as no network.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** The text of every shown TextView under the view, one line each. */
	protected static String shownText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or detached view skips its whole subtree.
		if (!view.isShown())
			return;
		// Buttons and edit fields are TextViews too, so their text is collected as well.
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
