/*
 * Checks MainActivity's bottom tabs and the toast it shows at start for the network type. start
 * sets the network through setNetwork, where -1 means no network, and then builds the activity.
 * After each tab click the main looper is idled before the current page and every tab icon are
 * checked.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTest {

	private static MainActivity start(int network) {
		setNetwork(network);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Job 3: the bottom tabs switch between the home, photo wall and me pages; Wi-Fi is toasted. */
	@Test
	public void tabsShowTheirPagesAndWifiIsToasted() {
		MainActivity main = start(ConnectivityManager.TYPE_WIFI);
		assertEquals(app().getString(R.string.net_wifi), ShadowToast.getTextOfLatestToast());
		ViewPager pager = main.findViewById(R.id.vp);
		// Tabs and expected page classes pair by index. Clicking main last also shows the home
		// page coming back after another tab.
		int[] tabs = { R.id.view, R.id.user, R.id.main };
		Class<?>[] pages = { PhotoFragment.class, MeFragment.class, MainFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			assertTrue(main.findViewById(tabs[i]).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			Object shown = ((MainActivity.ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
			assertEquals(pages[i], shown.getClass());
			// Only the clicked tab's icon may be selected.
			for (int tab : tabs)
				assertEquals(tab == tabs[i], ((MainTabItemView) main.findViewById(tab)).icon.isSelected());
		}
	}

	/** The network toast tells a mobile network and no network apart. */
	@Test
	public void mobileAndNoNetworkToasts() {
		start(ConnectivityManager.TYPE_MOBILE);
		assertEquals(app().getString(R.string.net_3g), ShadowToast.getTextOfLatestToast());
		start(-1);
		assertEquals(app().getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
	}
}
