package com.dordenia.travel.contentvalue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordenia.travel.AppTest;

import org.junit.Test;

/**
 * The first test expects every flag still at its default, so it relies on each test starting with
 * no stored preferences.
 */
public class SettingsPrefsTest extends AppTest {

	/** A fresh install: first run, guide notice to remind, route to update; each cleared for good. */
	@Test
	public void onceFlagsStartSetAndStayCleared() {
		assertTrue(SettingsPrefs.isFirst());
		assertTrue(SettingsPrefs.isNeedRemind());
		assertTrue(SettingsPrefs.isNeedUpdatePath());
		SettingsPrefs.markNotFirst();
		SettingsPrefs.clearNeedRemind();
		SettingsPrefs.clearNeedUpdatePath();
		assertFalse(SettingsPrefs.isFirst());
		assertFalse(SettingsPrefs.isNeedRemind());
		assertFalse(SettingsPrefs.isNeedUpdatePath());
	}

	/** Download flags are kept per area and cleared all at once, leaving the other flags. */
	@Test
	public void downloadFlagsPerAreaClearedTogether() {
		SettingsPrefs.setDownFinished("1", true);
		// The area is marked reported so the last check can show that clearDownFinished leaves
		// report flags alone.
		SettingsPrefs.markReported("1");
		assertTrue(SettingsPrefs.isDownFinished("1"));
		assertFalse(SettingsPrefs.isDownFinished("2"));
		SettingsPrefs.setDownFinished("2", true);
		// Clears the flags of every area in one call, including ones set after the first was
		// checked.
		SettingsPrefs.clearDownFinished();
		assertFalse(SettingsPrefs.isDownFinished("1"));
		assertFalse(SettingsPrefs.isDownFinished("2"));
		assertTrue(SettingsPrefs.isReported("1"));
	}
}
