/*
 * Tests WXEntryActivity's two jobs, WeChat sign-in and sharing, by driving the activity and
 * reading back what it leaves behind. Each test opens the activity, takes WeChat's reply intent
 * from the started-activity queue and delivers it to the same activity through newIntent. The
 * sign-in test then checks the result code, the user stored in SettingsPrefs and a refused replay.
 * The share test checks the request handed to WXAPIFactory, the start of MainActivity and a
 * timeline share made through WeChatShareHelper.
 */
package com.dordenia.travel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.main.MainActivity;
import com.dordenia.travel.util.WeChatShareHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTest {

	private static ActivityController<WXEntryActivity> open(boolean login) {
		// setup() creates, starts and resumes the activity, so any WeChat request it sends in
		// those steps has already gone out when this returns.
		return Robolectric.buildActivity(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)
				.putExtra(WXEntryActivity.EXTRA_IS_LOGIN, login)).setup();
	}

	/** WeChat's answer: the stand-in starts WXEntryActivity again (single top) with it. */
	private static Intent answer() {
		// getNextStartedActivity removes the intent from the queue, so each reply can be taken
		// only once.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void anAuthCodeBecomesTheStoredWeChatUser() {
		ActivityController<WXEntryActivity> wx = open(true);
		Intent reply = answer();
		wx.newIntent(reply);
		// Wait until the activity finishes before reading its result code and the stored user.
		waitFor(() -> wx.get().isFinishing());
		assertEquals(200, shadowOf(wx.get()).getResultCode());
		assertEquals("微信旅人", SettingsPrefs.getUserName());
		assertEquals("http://download.example/files/avatar3.png", SettingsPrefs.getUserPic());
		assertFalse(SettingsPrefs.getUserId().isEmpty());
		assertFalse(SettingsPrefs.getWeixinToken().isEmpty());

		// A fresh sign-in given the same reply must be refused with result 404 and a toast.
		ActivityController<WXEntryActivity> again = open(true);
		again.newIntent(reply);
		waitFor(() -> again.get().isFinishing());
		assertEquals(404, shadowOf(again.get()).getResultCode());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAppPageIsSharedToAChatThenTheMainScreenOpens() {
		ActivityController<WXEntryActivity> wx = open(false);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("http://download.example/m/download/app", req.message.mediaObject.webpageUrl);
		assertTrue(req.message.thumbData.length > 0);
		// Once the share's reply arrives, the activity must open MainActivity and finish.
		wx.newIntent(answer());
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(wx.get().isFinishing());

		WeChatShareHelper.shareToTimeline("http://service.example/m/photo/page?ids=1", "t", "d");
		req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://service.example/m/photo/page?ids=1", req.message.mediaObject.webpageUrl);
	}
}
