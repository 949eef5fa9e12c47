/*
 * Robolectric tests of the start-up flow: the splash screen and the four-page guide that follows
 * it on a first run. The splash loads a cover, creates the app folder and, after a 3 s delay on
 * the main looper, opens the guide or the main screen. The looper is paused under Robolectric, so
 * that delay is driven with idleFor. Each jump is read from the application shadow's queue of
 * started activities. SettingsPrefs' first-run flag picks the target, and markNotFirst or the
 * guide's start button make the next run go to the main screen.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

public class SplashGuideTest extends AppTest {

	/**
	 * Pops the next intent from the application's started-activity queue, so each call consumes
	 * one; null when nothing more was started.
	 */
	private static String nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Job 1: the cover from the server, the app's folder, then the guide on a first run. */
	@Test
	public void firstRunShowsCoverMakesFolderThenGuide() throws IOException {
		// The relative path resolves against the test's working directory, so a folder left by an
		// earlier run must be removed first.
		File folder = new File("mnt/sdcard/dordenia");
		if (folder.exists())
			try (Stream<Path> files = Files.walk(folder.toPath())) {
				// Reverse path order puts children before their parents, so each folder is already
				// empty when its own delete runs.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		assertFalse(folder.exists());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView cover = splash.findViewById(R.id.sp_image);
		waitFor(() -> cover.getDrawable() != null);
		// The cover request has finished only once the drawable holds a bitmap of the expected 64
		// px width.
		assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		waitFor(folder::isDirectory);
		// The folder exists before the 3 s delay has passed, and no screen has been opened yet.
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(GuideActivity.class.getName(), nextStarted());
		assertTrue(splash.isFinishing());
	}

	/** After the guide marked the first run done, the splash waits its 3 s and opens the main screen. */
	@Test
	public void laterRunGoesToMainAfterThreeSeconds() {
		SettingsPrefs.markNotFirst();
		setNetwork(-1);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling 2900 ms and then 100 ms pins the jump to the 3 s mark: nothing at 2.9 s, the main
		// screen at 3.0 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertTrue(splash.isFinishing());
	}

	/** Leaving the splash before its 3 s cancels the jump; back again, it waits 3 s and opens one screen. */
	@Test
	public void leavingTheSplashCancelsItsJump() {
		SettingsPrefs.markNotFirst();
		setNetwork(-1);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Pausing at 1 s and then idling 3 s, well past the first 3 s mark, shows that the pending
		// jump was removed.
		splash.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(nextStarted());
		// After resume the full 3 s delay runs again, and the second nextStarted returning null
		// shows that only one screen was started.
		splash.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertNull(nextStarted());
	}

	/** Job 2: four pages, one dot marks the page shown; the last page's start opens the main screen. */
	@Test
	public void guideDotsFollowPagesAndStartEndsFirstRun() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		ViewGroup dots = guide.findViewById(R.id.ll);
		assertEquals(4, pager.getAdapter().getCount());
		// On each checked page, only the dot at that page's index is disabled; the other three
		// stay enabled.
		for (int page : new int[] { 0, 2, 3 }) {
			pager.setCurrentItem(page);
			// idle runs the page-change callbacks posted to the main looper, so the dots are
			// updated before they are read.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++)
				assertEquals("dot " + i + " on page " + page, i != page, dots.getChildAt(i).isEnabled());
		}
		// The flag is still set before the start tap and cleared after it, so the guide, not the
		// splash, ends the first run.
		assertTrue(SettingsPrefs.isFirst());
		assertTrue(guide.findViewById(R.id.iv_start).performClick());
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertTrue(guide.isFinishing());
		assertFalse(SettingsPrefs.isFirst());
	}
}
