/*
 * Tests the photo wall tab: paged loading, opening a photo, the publish entry, the offline cache,
 * and a wall that stays hidden. clean builds and destroys one MainActivity so wall state left by
 * another test is dropped, then resets the static photoList and logs out. expectPhotos opens the
 * tab, waits until the static loadingDialog is closed and the grid holds the count, then destroys
 * the activity so the next call starts over.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.ui.image.ImageDetailFragment;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.ui.image.SimpleImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Job 12: the photo wall tab. */
public class PhotoFragmentTest extends AppTest {

	@Before
	public void clean() {
		// a wall another test left open forgets its loaded pages as the app's wall does when closed
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		ImageDetailFragment.photoList = new ArrayList<>();
		SettingsPrefs.setUserId("");
	}

	private static ActivityController<MainActivity> openPhotoTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.view).performClick();
		return main;
	}

	@Test
	public void photoWallShowsPagesAndOpensPhoto() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		ActivityController<MainActivity> main = openPhotoTab();
		GridView grid = main.get().findViewById(R.id.grid);
		// the first page fills the grid; its layout reports the end near, so the second page follows
		waitFor(() -> grid.getCount() == 8);
		String shown = shownText(grid);
		assertTrue(shown, shown.startsWith("拙政园\n鲁迅故里\n雷峰塔\n三潭印月\n宋城\n灵隐寺\n"));
		// Scrolling to position 7 lays out the last cells of the second page.
		grid.setSelection(7);
		waitFor(() -> shownText(grid).endsWith("平湖秋月\n断桥残雪\n"));

		// The grid has scrolled, so the child index is the position minus the first visible
		// position.
		grid.performItemClick(grid.getChildAt(7 - grid.getFirstVisiblePosition()), 7, 7);
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SimpleImageActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));

		// Logged in, take_pic shows the source dialog, and its item 0 starts PublishPhoto with
		// type 0.
		SettingsPrefs.setUserId("1");
		main.get().findViewById(R.id.take_pic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent publish = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PublishPhoto.class.getName(), publish.getComponent().getClassName());
		assertEquals(0, publish.getIntExtra("type", -1));
		main.destroy();
	}

	/** No network and the server out of reach (its port closed). */
	private static void goOffline() {
		// Starting and then stopping the server leaves a port with nothing listening. Pointing the
		// HTTP proxy there makes requests that honour these properties fail to connect.
		int port = FakeServer.start();
		FakeServer.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		setNetwork(-1);
	}

	private static void expectPhotos(int count) {
		ActivityController<MainActivity> main = openPhotoTab();
		GridView grid = main.get().findViewById(R.id.grid);
		waitFor(() -> !PhotoFragment.loadingDialog.isShowing() && grid.getCount() == count);
		main.destroy();
	}

	@Test
	public void offlineShowsTheCachedFirstPage() {
		goOffline();
		// With nothing cached yet, the offline wall stays empty.
		expectPhotos(0);
		FakeServer.start();
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		// Online, both pages load, 8 photos in all.
		expectPhotos(8);
		goOffline();
		// Offline again, only the 6 photos of the first page come back from the cache.
		expectPhotos(6);
	}

	/** The main screen comes back from my photos' pager (before my photos close): the hidden wall loads nothing. */
	@Test
	public void hiddenWallLoadsNothing() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		SettingsPrefs.setUserId("1");
		ArrayList<PhotoInfo> wall = ImageDetailFragment.photoList;
		// The main screen is paused, as when another activity covers it.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
		SimpleImageActivity.start(main.get(), false);
		ActivityController<SimpleImageActivity> mine = Robolectric.buildActivity(SimpleImageActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		GridView grid = mine.get().findViewById(R.id.grid);
		waitFor(() -> grid.getChildCount() == 3);
		// Tapping a photo in my photos swaps photoList for my photos. Meanwhile the main screen
		// resumes and gets half a second in which it could load.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		main.resume();
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		mine.pause().stop().destroy();
		// After my photos close, photoList must be the wall's original list, still empty because
		// the hidden wall loaded nothing.
		assertSame(wall, ImageDetailFragment.photoList);
		assertTrue(wall.isEmpty());
	}
}
