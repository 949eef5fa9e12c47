/*
 * Drives LoginActivity for each way of logging in: phone number with SMS code, Weibo and WeChat. A
 * success is checked by the page finishing with result 200 and the user fields stored in
 * SettingsPrefs. Before each test the saved user id is cleared and a fresh page is set up.
 * requestCode types the number and waits for the sent toast, after which SMSSDK.getLastCode
 * returns the code sent. The other tests cover a wrong code, an SMS error without detail, the
 * resend countdown and an unreachable server.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.smssdk.SMSSDK;

public class LoginActivityTest extends AppTest {

	/**
	 * The fixed number is also the key SMSSDK.getLastCode uses to return the code it sent.
	 */
	private static final String PHONE = "13800000001";
	private LoginActivity login;

	@Before
	public void open() {
		// An empty id is the logged-out state, and the failing tests expect it unchanged.
		SettingsPrefs.setUserId("");
		login = Robolectric.setupActivity(LoginActivity.class);
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void requestCode() {
		type(R.id.inputphone, PHONE);
		login.findViewById(R.id.but_sendcode).performClick();
		waitFor(() -> ShadowToast.showedToast("验证码已经发送"));
	}

	@Test
	public void phoneAndSmsCodeLogTheUserInAndClose() {
		requestCode();
		type(R.id.inputcode, SMSSDK.getLastCode(PHONE));
		login.findViewById(R.id.but_login).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(200, shadowOf(login).getResultCode());
		assertEquals("1", SettingsPrefs.getUserId());
		assertEquals("小明", SettingsPrefs.getUserName());
		assertEquals("http://app.example/files/avatar1.png", SettingsPrefs.getUserPic());
	}

	@Test
	public void aWrongSmsCodeShowsTheServiceDetailAndKeepsThePage() {
		requestCode();
		// Appending a digit makes the code wrong; both the failure toast and the service's own
		// detail must show.
		type(R.id.inputcode, SMSSDK.getLastCode(PHONE) + "0");
		login.findViewById(R.id.but_login).performClick();
		waitFor(() -> ShadowToast.showedToast("验证失败"));
		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertFalse(login.isFinishing());
		assertEquals("", SettingsPrefs.getUserId());
	}

	@Test
	public void anSmsErrorWithoutDetailSaysError() {
		// Runs the SMS event task directly with an error whose JSON has a status and no detail
		// text, so the page falls back to the generic text.
		new SmsEventTask(new SmsEventHandler(login), 2, 0, new Throwable("{\"status\":603}")).run();
		assertEquals("错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theResendButtonCountsDownASecondAtATime() {
		requestCode();
		Button send = (Button) login.findViewById(R.id.but_sendcode);
		// The button stays unclickable while it counts down: 59s after one second, 1s after
		// fifty-nine, and it resends after sixty.
		assertFalse(send.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59s后可重发", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertEquals("1s后可重发", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新发送", send.getText().toString());
		assertTrue(send.isClickable());
	}

	/** The server unreachable: the phone and the Weibo login each close the dialog, say so and keep the page. */
	@Test
	public void aFailedServerLoginSaysSoAndKeepsThePage() {
		requestCode();
		type(R.id.inputcode, SMSSDK.getLastCode(PHONE));
		// The server stops only after the code is sent, so the SMS step succeeds and the server
		// login fails.
		FakeServer.stop();
		login.findViewById(R.id.but_login).performClick();
		waitFor(() -> ShadowToast.showedToast("网络错误，请重试") && !login.loadingDialog.isShowing());
		// The dialog is shown again by hand so the Weibo path's closing of it can be observed;
		// that path is called directly.
		login.loadingDialog.show();
		login.loginToServerWithWeibo();
		waitFor(() -> !login.loadingDialog.isShowing());
		assertFalse(login.isFinishing());
		assertEquals("", SettingsPrefs.getUserId());
	}

	@Test
	public void weiboLogsTheUserInWithTheWeiboAccount() {
		login.findViewById(R.id.login_weibo).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(200, shadowOf(login).getResultCode());
		assertEquals("西湖边的游客", SettingsPrefs.getUserName());
		// The id comes from the server, so only its presence is checked.
		assertFalse(SettingsPrefs.getUserId().isEmpty());
		assertEquals("http://download.example/files/avatar3.png", SettingsPrefs.getUserPic());
	}

	@Test
	public void aWeChatLoginClosesThePageWithItsResult() {
		login.findViewById(R.id.login_wechat).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(WXEntryActivity.class.getName(), sent.intent.getComponent().getClassName());
		// The WeChat page's result 200 is handed back, and the login page finishes with the same
		// code.
		shadowOf(login).receiveResult(sent.intent, 200, new Intent());
		assertTrue(login.isFinishing());
		assertEquals(200, shadowOf(login).getResultCode());
	}
}
