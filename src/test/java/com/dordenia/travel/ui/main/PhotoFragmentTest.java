package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.image.ImageDetailFragment;
import com.dordenia.travel.ui.image.SimpleImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Job 12: the photo wall tab. */
public class PhotoFragmentTest extends AppTest {

	@Before
	public void clean() {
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
		grid.setSelection(7);
		waitFor(() -> shownText(grid).endsWith("平湖秋月\n断桥残雪\n"));

		grid.performItemClick(grid.getChildAt(0), 7, 7);
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SimpleImageActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
		main.destroy();
	}
}
