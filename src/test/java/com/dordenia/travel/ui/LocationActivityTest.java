/*
 * Tests LocationActivity, where the place of a photo post is picked. Before each test a user is
 * logged in with no shared place. open builds the page and waits until its latest dialog has
 * closed. The first test reaches the page from PublishPhoto, checks the current city's spots, and
 * checks that choosing one shows it on the post page. The second opens the page with no city
 * known.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.image.PublishPhoto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: picking the post's place. */
public class LocationActivityTest extends AppTest {

	@Before
	public void loggedIn() {
		// User "1" is logged in, and an empty share location means no earlier pick is carried
		// over.
		SettingsPrefs.setUserId("1");
		SettingsPrefs.setShareLocation("");
	}

	private static LocationActivity open(Intent intent) {
		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
		// The list is read only once the page's latest dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void cityScenicSpotsAndTheChosenOne() {
		// The city is set directly, without a location fix.
		MyApplication.getInstance().currentCity = "杭州市";
		ActivityController<PublishPhoto> publish = Robolectric.buildActivity(PublishPhoto.class,
				new Intent(app(), PublishPhoto.class).putExtra("type", 2)).setup();
		publish.get().findViewById(R.id.location_layout).performClick();
		LocationActivity activity = open(shadowOf(publish.get()).getNextStartedActivity());

		ListView list = activity.findViewById(R.id.location_list);
		// Four spots of 杭州市 show, and a spot of another city must not.
		assertEquals(4, list.getChildCount());
		String shown = shownText(list);
		assertTrue(shown, shown.startsWith("西湖\n"));
		assertTrue(shown, shown.contains("灵隐寺\n" + "杭州市西湖区法云弄1号\n"));
		assertFalse(shown, shown.contains("鲁迅故里"));

		// Row index 1 is the second spot, 灵隐寺.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(activity.isFinishing());
		// The post page shows the chosen place only after it comes back through pause and resume.
		publish.pause().resume();
		assertEquals("灵隐寺", ((TextView) publish.get().findViewById(R.id.location_text)).getText().toString());
	}

	@Test
	public void unknownCityListsNothing() {
		MyApplication.getInstance().currentCity = null;
		LocationActivity activity = open(new Intent(app(), LocationActivity.class));
		// getCount reads the adapter, so zero means no spots at all, not just none laid out.
		assertEquals(0, ((ListView) activity.findViewById(R.id.location_list)).getCount());
	}
}
