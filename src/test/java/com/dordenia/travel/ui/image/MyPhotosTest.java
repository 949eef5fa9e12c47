/*
 * Drives the my-photos screen for user 1 under Robolectric. Each test starts from openMyPhotos,
 * which launches SimpleImageActivity from a plain host activity the way the me tab does, then
 * waits until the grid shows three cells. The tap and selected helpers work by grid position, so
 * they depend on all three cells being laid out as children. ImageDetailFragment.photoList is
 * static state shared with the photo wall. The setup parks that list in wallPhotos so a test can
 * check later that the wall got it back.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.PhotoInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 17: my photos, their selection, delete and share. */
public class MyPhotosTest extends AppTest {

	private ActivityController<SimpleImageActivity> controller;
	private SimpleImageActivity activity;
	private GridView grid;
	/**
	 * This list is installed as the wall's static photoList before my photos open. The pager test
	 * expects this very instance back after the screen is destroyed.
	 */
	private final ArrayList<PhotoInfo> wallPhotos = new ArrayList<>();

	/** User 1's photos (newest first: 6 雷峰塔, 3 灵隐寺, 1 断桥残雪), opened as the me tab opens them. */
	@Before
	public void openMyPhotos() {
		SettingsPrefs.setUserId("1");
		ImageDetailFragment.photoList = wallPhotos;
		Activity meTab = Robolectric.buildActivity(Activity.class).setup().get();
		// start only records an intent on the host's shadow. Building the activity from
		// getNextStartedActivity gives it the exact extras the me tab would pass.
		SimpleImageActivity.start(meTab, false);
		controller = Robolectric.buildActivity(SimpleImageActivity.class, shadowOf(meTab).getNextStartedActivity());
		activity = controller.setup().get();
		grid = activity.findViewById(R.id.grid);
		// The grid is filled after setup returns, so the test waits for user 1's three photos
		// before any tap.
		waitFor(() -> grid.getChildCount() == 3);
	}

	private void tap(int position) {
		// Child index equals adapter position only while the first visible position is 0, which
		// these tests rely on.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private boolean selected(int position) {
		// A cell counts as selected when its select_item overlay is shown.
		return grid.getChildAt(position).findViewById(R.id.select_item).isShown();
	}

	@Test
	public void selectShareAndDelete() {
		// The title bar comes first, then the cells newest first. So position 0 is photo 6,
		// position 1 is photo 3 and position 2 is photo 1.
		assertEquals("返回\n我的照片\n选择\n雷峰塔\n灵隐寺\n断桥残雪\n", shownText(activity.getWindow().getDecorView()));
		activity.findViewById(R.id.select_pic).performClick();
		tap(0);
		tap(2);
		assertTrue(selected(0) && selected(2) && !selected(1));
		assertTrue(activity.findViewById(R.id.bottom_layout).isShown());

		activity.findViewById(R.id.share_photo).performClick();
		// Positions 0 and 2 are photos 6 and 1, and the regex accepts either order of the ids in
		// the shared URL.
		waitFor(() -> WXAPIFactory.getLastRequest() instanceof SendMessageToWX.Req
				&& ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).message.mediaObject.webpageUrl.matches(".*ids=(6,1|1,6)"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);

		activity.findViewById(R.id.delete_photo).performClick();
		// the grid's list changes only when the main thread handles the server's answer
		ImageGridFragment fragment = (ImageGridFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// The loop spins until MSG_DELETE_DONE is queued, without idling the main looper. That
		// catches the moment the server's answer has arrived but has not been handled, when the
		// list must still hold all three photos. After ten seconds it gives up and the size check
		// runs anyway.
		long end = System.currentTimeMillis() + 10000;
		while (!fragment.handler.hasMessages(ImageGridFragment.MSG_DELETE_DONE) && System.currentTimeMillis() < end)
			Thread.onSpinWait();
		assertEquals(3, ImageGridFragment.photos.size());
		// Once the queued message is handled, the two deleted cells go away and only photo 3 is
		// left.
		waitFor(() -> grid.getChildCount() == 1);
		assertEquals("灵隐寺\n", shownText(grid));
		assertEquals("选择", ((TextView) activity.findViewById(R.id.select_pic)).getText().toString());
		assertFalse(activity.findViewById(R.id.bottom_layout).isShown());
		// Resetting listOffset makes fetchPhotos read the first page again. This shows on the
		// server side that photo 3 is now user 1's newest.
		PhotoApi.listOffset = 0;
		assertEquals("3", PhotoApi.fetchPhotos().get(0).id);
	}

	@Test
	public void tapsToggleSelectionAndOpenThePager() {
		activity.findViewById(R.id.select_pic).performClick();
		tap(0);
		tap(1);
		// Tapping position 0 a second time deselects it. The bottom bar stays while any cell is
		// selected.
		tap(0);
		assertTrue(!selected(0) && selected(1) && activity.findViewById(R.id.bottom_layout).isShown());
		// Deselecting the last selected cell, position 1, hides the bottom bar.
		tap(1);
		assertFalse(activity.findViewById(R.id.bottom_layout).isShown());
		tap(2);
		// a view recycled for another photo shows that photo's own selection
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.select_item).getVisibility());
		// Passing the cell of position 2 as convertView for position 0 must clear the overlay,
		// since photo 6 is not selected.
		assertEquals(View.GONE, grid.getAdapter().getView(0, cell, grid).findViewById(R.id.select_item).getVisibility());
		// Pressing select again leaves selection mode and clears every mark, and the cell at
		// position 2 must reflect that.
		activity.findViewById(R.id.select_pic).performClick();
		waitFor(() -> !selected(2));
		assertEquals("选择", ((TextView) activity.findViewById(R.id.select_pic)).getText().toString());

		// Outside selection mode a tap opens the pager at that position. photoList now holds my
		// photos, so its entry 1 is photo 3.
		tap(1);
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, pager.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
		assertEquals("3", ImageDetailFragment.photoList.get(1).id);
		// leaving my photos gives the photo wall its own photos back
		controller.destroy();
		assertSame(wallPhotos, ImageDetailFragment.photoList);
	}

	@Test
	public void failedDeleteKeepsTheGrid() {
		activity.findViewById(R.id.select_pic).performClick();
		tap(0);
		tap(1);
		// photo 3 went meanwhile (deleted elsewhere): the server refuses the whole request
		assertTrue(PhotoApi.deletePhoto(Arrays.asList(new BasicNameValuePair("user_id", "1"),
				new BasicNameValuePair("id1", "3"))));
		// The server refuses the delete, so a failure toast appears, all three cells remain, and
		// both selections are kept.
		activity.findViewById(R.id.delete_photo).performClick();
		waitFor(() -> "照片删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, grid.getCount());
		assertTrue(selected(0) && selected(1));
	}
}
