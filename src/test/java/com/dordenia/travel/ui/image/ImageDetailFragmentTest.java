/*
 * Robolectric tests of the photo pager over the public wall's photos: liking and unliking, opening
 * comments, the tap that toggles every page's bars, and the long-press menu. openPager fills the
 * static ImageDetailFragment.photoList from the wall's first page. It then builds
 * SimpleImageActivity with fragment index 2 at position 1, so the pager and the server refer to
 * the same photos by position. Like state is checked on the page and by fetching the wall again
 * from offset 0.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Job 13: the photo pager of the wall's photos. */
public class ImageDetailFragmentTest extends AppTest {

	/**
	 * Built by openPager before each test, already showing position 1.
	 */
	private SimpleImageActivity activity;

	/** The wall's first page (newest first: 8 拙政园, 7 鲁迅故里 ...), the pager opened at position 1. */
	@Before
	public void openPager() {
		SettingsPrefs.setUserId("1");
		// publicOffset is static; resetting it to 0 makes the fetch return the wall's first page.
		PhotoApi.publicOffset = 0;
		ImageDetailFragment.photoList = new ArrayList<>(PhotoApi.parsePhotos(PhotoApi.fetchPublicPhotos()));
		Intent intent = new Intent(app(), SimpleImageActivity.class)
				.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2)
				.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1);
		activity = Robolectric.buildActivity(SimpleImageActivity.class, intent).setup().get();
	}

	/** The pager's page showing the photo with this mood. */
	private View page(String mood) {
		ViewGroup pager = activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (mood.equals(((TextView) pager.getChildAt(i).findViewById(R.id.pic_des)).getText().toString()))
				return pager.getChildAt(i);
		throw new AssertionError("no page " + mood);
	}

	/**
	 * Fetches the first page again and compares the like count of the photo at this position.
	 */
	private static boolean serverLikes(int position, int count) {
		PhotoApi.publicOffset = 0;
		return PhotoApi.parsePhotos(PhotoApi.fetchPublicPhotos()).get(position).likeCount == count;
	}

	@Test
	public void pagesLikeCommentsAndBars() {
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		View page = page("百草园");
		// A page's text reads in order: mood, place, like count, comment label.
		assertEquals("百草园\n鲁迅故里\n0\n评论\n", shownText(page));
		ImageView image = page.findViewById(R.id.image);
		waitFor(() -> image.getDrawable() != null);

		page.findViewById(R.id.love_image).performClick();
		// The page is looked up again after the click, since the like may redraw it.
		View shown = page("百草园");
		assertEquals("1", ((TextView) shown.findViewById(R.id.love_num)).getText().toString());
		assertTrue(shown.findViewById(R.id.love_image).isSelected());
		// Both the server's count and the local favorited flag must change before the unlike is
		// tapped.
		waitFor(() -> serverLikes(1, 1) && ImageDetailFragment.photoList.get(1).favorited);
		page("百草园").findViewById(R.id.love_image).performClick();
		shown = page("百草园");
		assertEquals("0", ((TextView) shown.findViewById(R.id.love_num)).getText().toString());
		assertFalse(shown.findViewById(R.id.love_image).isSelected());
		waitFor(() -> serverLikes(1, 0) && !ImageDetailFragment.photoList.get(1).favorited);

		page.findViewById(R.id.comment_image).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The photo at position 1 has id 7, the one the comment screen receives.
		assertEquals("7", comments.getStringExtra("photo_id"));

		// a tap on one page hides or shows the bars of every page
		image.performClick();
		// One tap on the image hides the shared top bar.
		assertFalse(activity.findViewById(R.id.top).isShown());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		View next = page(ImageDetailFragment.photoList.get(2).mood);
		// The page at position 2 also shows its bars hidden; a tap on it shows the bars again on
		// every page, including 百草园's.
		assertFalse(next.findViewById(R.id.bottom_des).isShown());
		next.findViewById(R.id.image).performClick();
		assertTrue(activity.findViewById(R.id.top).isShown());
		assertTrue(page("百草园").findViewById(R.id.bottom_des).isShown());
		// The wait ends when a page with 一元纸币背面 is among the pager's children.
		waitFor(() -> shownText(activity.findViewById(R.id.pager)).contains("一元纸币背面"));
	}

	@Test
	public void longPressSavesOrReports() {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		View image = page("百草园").findViewById(R.id.image);
		assertTrue(image.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the long-press menu reports the photo and item 0 saves it; the save must put
		// exactly one file into the public Pictures folder.
		shadowOf(menu).clickOnItem(1);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		image.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> pictures.list() != null && pictures.list().length == 1);
	}

	@Test
	public void likeNeedsLogin() {
		// Clearing the user id after openPager makes the like tap open login and leaves the count
		// at 0.
		SettingsPrefs.setUserId("");
		View page = page("百草园");
		page.findViewById(R.id.love_image).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", ((TextView) page.findViewById(R.id.love_num)).getText().toString());
	}
}
