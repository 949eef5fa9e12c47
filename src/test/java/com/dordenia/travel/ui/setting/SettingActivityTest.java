/*
 * Checks SettingActivity's cache size, clear cache, disclaimer link and logout in one pass. A
 * 5000-byte entry goes into the image loader's disk cache before the activity is created, so
 * cache_text shows a size other than zero. Clearing is checked by the saved file being gone and
 * the text changing. The disclaimer opens WebActivity with its URL in EXTRA_URL. Logout empties
 * the stored user id and name and finishes the page.
 */
package com.dordenia.travel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.WebActivity;
import com.dordenia.travel.ui.image.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SettingActivityTest extends AppTest {

	/** Job 24: the cache size shown and cleared, the disclaimer page opened, the user logged out. */
	@Test
	public void clearCacheDisclaimerAndLogout() throws IOException {
		ImageLoader.getInstance().getDiskCache().save("http://download.example/files/cover.png",
				new ByteArrayInputStream(new byte[5000]), null);
		SettingsPrefs.setUserId("1");
		SettingsPrefs.setUserName("小明");
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = setting.findViewById(R.id.cache_text);
		String before = size.getText().toString();
		// The before text is compared with zero bytes formatted the same way, in the same locale.
		assertNotEquals(Formatter.formatFileSize(setting, 0), before);

		// images that other screens still load may land in the cache meanwhile: the saved file goes
		setting.findViewById(R.id.clear_cache).performClick();
		assertFalse(ImageLoader.getInstance().getDiskCache().get("http://download.example/files/cover.png").exists());
		assertNotEquals(before, size.getText().toString());

		setting.findViewById(R.id.no_duty).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://app.example/m/mianze", web.getStringExtra(WebActivity.EXTRA_URL));

		setting.findViewById(R.id.logpout).performClick();
		assertEquals("", SettingsPrefs.getUserId());
		assertEquals("", SettingsPrefs.getUserName());
		assertTrue(setting.isFinishing());
	}
}
