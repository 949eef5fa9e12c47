/*
 * Tests the footprint page PathActivity. A footprint is logged locally for user 1 before the page
 * opens. On first open the page uploads the local footprints, imports the server's and clears the
 * need-update flag. rows turns the adapter into text, one line per row, so the merged list can be
 * compared. Offline, the flag still clears, the local footprint stays and no sync toast shows.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.util.EventLogger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PathActivityTest extends AppTest {

	/** The rows of the footprint list: a date title, or a place's name. */
	public static String rows(ListAdapter adapter, ListView parent) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built fresh. Date rows have a date view; place rows do not, and
			// their path name is read instead.
			View row = adapter.getView(i, null, parent);
			TextView text = (TextView) row.findViewById(R.id.date);
			out.append((text != null ? text : (TextView) row.findViewById(R.id.path_name)).getText()).append('\n');
		}
		return out.toString();
	}

	/** Offline, the footprint that could not be uploaded stays, and no sync is claimed. */
	@Test
	public void offlineFirstOpenKeepsTheFootprintsNotUploaded() {
		SettingsPrefs.setUserId("1");
		EventLogger.log("断桥残雪", 30.258, 120.152, 1);
		FakeServer.stop();
		Robolectric.setupActivity(PathActivity.class);
		// The flag clears even when the upload fails, so it cannot signal a successful sync.
		waitFor(() -> !SettingsPrefs.isNeedUpdatePath());
		shadowOf(Looper.getMainLooper()).idle();
		// The footprint that could not be uploaded is still in the local store.
		assertEquals("断桥残雪", new PathDao().queryAll().get(0).placeName);
		assertFalse(ShadowToast.showedToast("已自动同步成功"));
	}

	@Test
	public void firstOpenUploadsTheLocalFootprintsAndImportsTheServersByDate() {
		SettingsPrefs.setUserId("1");
		EventLogger.log("断桥残雪", 30.258, 120.152, 1);
		// Today's title is formatted the same way the page formats it, so it matches the first
		// row.
		String today = new VisitPlace().formatDate(System.currentTimeMillis());
		ListView list = (ListView) Robolectric.setupActivity(PathActivity.class).findViewById(R.id.path_list);
		// Seven rows: three date titles and four places, the local footprint among them.
		waitFor(() -> list.getAdapter().getCount() == 7);
		assertTrue(ShadowToast.showedToast("已自动同步成功"));
		// the local footprint came back from the server with the user's three traces
		assertEquals(today + "\n断桥残雪\n2024-04-03\n灵隐寺\n2024-04-01\n平湖秋月\n断桥残雪\n",
				rows(list.getAdapter(), list));
		assertFalse(SettingsPrefs.isNeedUpdatePath());
	}
}
