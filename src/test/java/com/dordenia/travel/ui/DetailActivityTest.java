/*
 * Tests DetailActivity as opened by a tap on a listed area. openDetail passes a GeoFence's id and
 * radius through DetailActivity.start, and loaded tells the detail has arrived once the title
 * leaves its layout default. locateAt gives the app a position for the route check. The tests
 * cover the shown fields and ticket expansion, dialing and routing, and the offline copy left by
 * an online visit. They also cover areas the server does not know, and audio play and stop through
 * the started service. A TextWatcher records every text the download row shows, so the download's
 * progress can be checked in order.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.common.FileDownloader;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.server.FakeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 7 (scenic detail) and job 8 (scenic audio). */
public class DetailActivityTest extends AppTest {

	/** The detail page as a tap on a listed area opens it: the area's id and distance. */
	static ActivityController<DetailActivity> openDetail(String id, int metres) {
		GeoFence area = new GeoFence();
		area.id = id;
		// The radius carries the distance the page shows: 1234 shows as "1.23km" and 800 as
		// "800m".
		area.radius = metres;
		// A plain activity stands in for the list screen; its recorded start intent is what builds
		// the detail page.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivity.start(list, area);
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	static DetailActivity openLoaded(String id, int metres) {
		DetailActivity page = openDetail(id, metres).get();
		waitFor(() -> loaded(page));
		return page;
	}

	/** The title shows the area's name once its detail has arrived; till then the layout's "景区详情". */
	static boolean loaded(DetailActivity page) {
		// Compares against the string resource, not a literal, so the check follows whatever the
		// layout shows before loading.
		return !page.titleView.getText().toString().equals(page.getString(R.string.detail_des));
	}

	/** The location device gives a fix, which the app keeps as its position. */
	static void locateAt(double lat, double lng) {
		shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The client is started only to receive one fix. The listener stores it in
		// MyApplication.lastLocation, and the route test expects that position as the origin.
		LocationClient client = new LocationClient(app());
		client.registerLocationListener(location -> MyApplication.getInstance().lastLocation = location);
		client.start();
		giveFix(lat, lng);
		client.stop();
	}

	private static String text(DetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailOfAnArea() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		locateAt(30.26, 120.16);
		DetailActivity page = openDetail("1", 1234).get();
		// Also waits for the picture to replace the placeholder bg_jqtp, so the image load has
		// finished before the assertions and the end of the test.
		waitFor(() -> loaded(page)
				&& shadowOf(page.imageView.getDrawable()).getCreatedFromResId() != R.drawable.bg_jqtp);
		assertEquals("西湖", page.titleView.getText().toString());
		assertTrue(text(page, R.id.detail_content).startsWith("西湖三面环山"));
		assertEquals("5A景区  票价:免费", text(page, R.id.level_price_text));
		assertEquals("全天开放", text(page, R.id.open_time_text));
		assertEquals("浙江省杭州市西湖区龙井路1号", text(page, R.id.address_text));
		assertEquals("1.23km", text(page, R.id.detail_distance_text));

		LinearLayout tickets = (LinearLayout) page.findViewById(R.id.ticket_list);
		assertEquals(2, tickets.getChildCount());
		// Two tickets show at first; the see-all tap raises the list to four and hides itself.
		page.findViewById(R.id.seeall_t).performClick();
		assertEquals(4, tickets.getChildCount());
		assertFalse(page.findViewById(R.id.seeall_t).isShown());
		assertTrue(shownText(tickets), shownText(tickets).contains("西湖夜游票\n19:00后入场\n￥98\n￥120\n"));

		page.findViewById(R.id.phone_call).performClick();
		Intent dial = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-87179617", dial.getDataString());

		page.findViewById(R.id.go_lay).performClick();
		Intent route = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The origin is the fix from locateAt and the destination is the area's own coordinates.
		assertTrue(route.getDataString(), route.getDataString().contains("origin=30.26,120.16&destination=30.25,120.15"));
	}

	/** After one online visit the page opens offline; an area without a phone number says so. */
	@Test
	public void offlineTheVisitedDetailIsShown() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		ActivityController<DetailActivity> online = openDetail("2", 800);
		waitFor(() -> loaded(online.get()));
		// The online page is closed fully before the network is cut, so the offline page below can
		// only use what the first visit left behind.
		online.pause().stop().destroy();

		setNetwork(-1);
		FakeServer.stop();
		// There is no waitFor here: with the server stopped, the detail must already be shown when
		// setup returns.
		DetailActivity page = openDetail("2", 800).get();
		assertEquals("灵隐寺", page.titleView.getText().toString());
		assertEquals("800m", text(page, R.id.detail_distance_text));
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.ticket_list)).getChildCount());
		assertFalse(page.findViewById(R.id.seeall_t).isShown());
		page.findViewById(R.id.phone_call).performClick();
		// An area without a phone number starts no dial intent and shows the toast instead.
		assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
		assertEquals("该景区科技还停留在18世纪，您可以写信试试", ShadowToast.getTextOfLatestToast());
	}

	/** At most two tickets at first (see theDetailOfAnArea, and two in the offline case); none: no ticket part. */
	@Test
	public void anAreaWithoutTicketsShowsNoTicketPart() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		DetailActivity page = openLoaded("4", 0);
		assertFalse(page.findViewById(R.id.ticket_lay).isShown());
		assertTrue(page.findViewById(R.id.address_text).isShown());
	}

	/** After the failed load, play and the bottom bar open nothing; a reply without the area closes too. */
	@Test
	public void anUnknownAreaClosesThePage() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Area 99 is unknown to the server: the page finishes with a toast, and the taps that
		// follow start no activity.
		DetailActivity page = openDetail("99", 0).get();
		waitFor(page::isFinishing);
		assertEquals("这个景点好像是从地球失踪了...", ShadowToast.getTextOfLatestToast());
		page.playButton.performClick();
		page.findViewById(R.id.bottom_bar).performClick();
		assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());

		DetailActivity other = openLoaded("1", 0);
		// parseDetail is fed a reply without the area directly; even a page that has already
		// loaded must then finish.
		other.parseDetail("{\"status\":1}");
		waitFor(other::isFinishing);
	}

	@Test
	public void playStopAndTheEndOfPlayback() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		DetailActivity page = openLoaded("1", 0);
		ImageView play = page.playButton;
		play.performClick();
		assertTrue(play.isSelected());
		// Playback starts the music service with the local path of the area's audio file and id
		// -100, and the file is on disk by then.
		waitFor(() -> shadowOf(MyApplication.getInstance()).peekNextStartedService() != null);
		Intent played = shadowOf(MyApplication.getInstance()).getNextStartedService();
		String local = FileDownloader.getLocalPath("http://download.example/files/xihu.wav");
		assertEquals(local, played.getStringExtra("path"));
		assertEquals(-100, played.getIntExtra("id", 0));
		assertTrue(FileDownloader.fileExists(local));

		// A second tap deselects the button and stops the service.
		play.performClick();
		assertFalse(play.isSelected());
		assertNotNull(shadowOf(MyApplication.getInstance()).getNextStoppedService());

		play.performClick();
		assertEquals(local, shadowOf(MyApplication.getInstance()).getNextStartedService().getStringExtra("path"));
		// A "music" broadcast with the playing id, as sent at the end of a track, must deselect
		// the button.
		app().sendBroadcast(new Intent("music").putExtra("id", -100));
		waitFor(() -> !play.isSelected());
	}

	/** Each text the download row shows, with "*" once the area is marked downloaded. */
	private static List<String> downloadTexts(DetailActivity page, String area) {
		List<String> shown = new ArrayList<String>();
		// The watcher stays on the view and records every text set after this call. isDownFinished
		// is read at each change, so "*" marks texts shown after the flag was already set.
		page.downVoiceText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s + (SettingsPrefs.isDownFinished(area) ? "*" : ""));
			}
		});
		return shown;
	}

	@Test
	public void downloadFetchesEveryAudioFile() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		DetailActivity page = openLoaded("1", 0);
		// The download flag is keyed by the area's name, not its id "1".
		List<String> shown = downloadTexts(page, "西湖");
		page.downVoiceLayout.performClick();
		// the download also keeps the area's guide for offline use; awaited so no answer outlives the test
		waitFor(() -> SettingsPrefs.isDownFinished("西湖") && DetailCache.getInstance().get(PageKeys.guidePage("1")) != null);
		// Progress counts all four files, and the flag is already set when "4/4" shows.
		assertEquals("[正在下载…, 1/4, 2/4, 3/4, 4/4*, 语音包已下载*]", shown.toString());
		for (String name : new String[] { "xihu", "duanqiao", "pinghu", "santan" })
			assertTrue(FileDownloader.fileExists(FileDownloader.getLocalPath("http://download.example/files/" + name + ".wav")));

		// A fresh page reads the flag and shows the finished text without downloading again.
		DetailActivity again = openLoaded("1", 0);
		assertEquals("语音包已下载", again.downVoiceText.getText().toString());
	}

	/** Played first, the main file is on disk: the total still counts every file before any is done. */
	@Test
	public void playThenDownloadCountsEveryFile() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Area 2's main file is already on disk because it was played first, yet progress starts
		// at 1/2 and counts both files.
		DetailActivity page = openLoaded("2", 0);
		page.playButton.performClick();
		waitFor(() -> shadowOf(MyApplication.getInstance()).peekNextStartedService() != null);
		List<String> shown = downloadTexts(page, "灵隐寺");
		page.downVoiceLayout.performClick();
		waitFor(() -> shown.contains("语音包已下载*") && DetailCache.getInstance().get(PageKeys.guidePage("2")) != null);
		assertEquals("[正在下载…, 1/2, 2/2*, 语音包已下载*]", shown.toString());
	}
}
