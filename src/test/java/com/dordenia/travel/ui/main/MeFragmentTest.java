/*
 * Tests the me tab with and without a logged-in user. openMeTab starts MainActivity on Wi-Fi,
 * clicks the user tab, idles the main looper and takes the current pager page's view. It then
 * drains every activity already started, so click reads only the activity its entry starts. The
 * logged-in test stores the user id, name and avatar URL in SettingsPrefs before opening the page.
 * The other test opens the page without storing a user.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoginActivity;
import com.dordenia.travel.ui.PathActivity;
import com.dordenia.travel.ui.UserInfoActivity;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.ui.setting.SettingActivity;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends AppTest {

	/** The me page as the user reaches it: the main screen, then the me tab. */
	private static View openMeTab() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = main.findViewById(R.id.vp);
		View page = ((MainActivity.ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		// Each call removes one queued intent, so the empty loop body runs until the queue is
		// empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		return page;
	}

	/** Clicks the entry and gives the activity it started. */
	private static Intent click(View page, int id) {
		assertTrue(page.findViewById(id).performClick());
		// Idling lets work that a click posts to the main looper start its activity before the
		// queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Job 19: name and avatar of the user logged in; each entry opens its page. */
	@Test
	public void loggedInShowsUserAndOpensEachEntry() {
		SettingsPrefs.setUserId("1");
		SettingsPrefs.setUserName("小明");
		SettingsPrefs.setUserPic("http://app.example/files/avatar1.png");
		View page = openMeTab();
		assertTrue(shownText(page).contains("小明"));
		ImageView avatar = page.findViewById(R.id.user_pic);
		// The avatar counts as loaded once a bitmap 64 pixels wide replaces the placeholder.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

		assertEquals(UserInfoActivity.class.getName(), click(page, R.id.user_layout).getComponent().getClassName());
		assertEquals(PathActivity.class.getName(), click(page, R.id.my_foot).getComponent().getClassName());
		assertEquals(SimpleImageActivity.class.getName(), click(page, R.id.my_photo).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), click(page, R.id.set_lay).getComponent().getClassName());

		Intent invite = click(page, R.id.invite_friend);
		// WXEntryActivity is built from the invite intent, and its share request carries the
		// download page URL.
		Robolectric.buildActivity(WXEntryActivity.class, invite).setup();
		SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals("http://download.example/m/download/app", share.message.mediaObject.webpageUrl);

		click(page, R.id.update_lay);
		// The update entry starts nothing here. The check is the up-to-date toast.
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	/** Not logged in: "not logged in", the default head, and login asked before user pages. */
	@Test
	public void notLoggedInAsksLogin() {
		View page = openMeTab();
		assertTrue(shownText(page).contains(app().getString(R.string.not_login)));
		ImageView avatar = page.findViewById(R.id.user_pic);
		// The default head is the headpic resource.
		assertEquals(R.drawable.headpic, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// Each of the three user entries goes to LoginActivity instead of its own page.
		for (int id : new int[] { R.id.user_layout, R.id.my_foot, R.id.my_photo })
			assertEquals(LoginActivity.class.getName(), click(page, id).getComponent().getClassName());
	}
}
