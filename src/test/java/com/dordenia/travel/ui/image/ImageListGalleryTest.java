/*
 * Robolectric tests of SimpleImageActivity's list (fragment index 0) and gallery (index 3) of
 * sample images. Each test waits until image URLs appear in the image loader's memory cache. It
 * then taps an item and checks that the photo pager (index 2) opens at that position.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.dordenia.travel.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 18: the sample images as a list and as a gallery. */
public class ImageListGalleryTest extends AppTest {

	private static final String INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";

	private static SimpleImageActivity open(int index) {
		Intent intent = new Intent(app(), SimpleImageActivity.class).putExtra(INDEX, index);
		return Robolectric.buildActivity(SimpleImageActivity.class, intent).setup().get();
	}

	/**
	 * Memory-cache keys are the URL followed by an underscore and more text, so a prefix match
	 * finds the URL whatever follows.
	 */
	private static boolean loaded(String url) {
		return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_"));
	}

	/** A tap on the item at the position opens the photo pager there. */
	private static void tapOpensPager(SimpleImageActivity activity, AdapterView<?> view, int position) {
		// getChildAt counts only the shown views, so the child index is the adapter position minus
		// the first visible one.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(SimpleImageActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getIntExtra(INDEX, -1));
		assertEquals(position, pager.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
	}

	@Test
	public void listShowsTitledImages() {
		SimpleImageActivity activity = open(0);
		AdapterView<?> list = activity.findViewById(android.R.id.list);
		// The list's text is read only after the first and fourth URLs are loaded.
		waitFor(() -> loaded(SampleImages.URLS[3]) && loaded(SampleImages.URLS[0]));
		assertEquals("Item 1\nItem 2\nItem 3\nItem 4\n", shownText(list));
		tapOpensPager(activity, list, 2);
	}

	@Test
	public void galleryShowsImages() {
		SimpleImageActivity activity = open(3);
		AdapterView<?> gallery = activity.findViewById(com.dordenia.travel.R.id.gallery);
		// The gallery holds one item for each IMAGE_URLS entry.
		assertEquals(SampleImages.IMAGE_URLS.length, gallery.getCount());
		waitFor(() -> loaded(SampleImages.IMAGE_URLS[0]) && loaded(SampleImages.IMAGE_URLS[1]));
		tapOpensPager(activity, gallery, 1);
	}
}
