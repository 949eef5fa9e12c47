package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Job 9: the page of an area without a voice guide, and its "I want it". */
public class NoDetailActivityTest extends AppTest {

	/** Sends one more request for the area, as another user would; the server answers the count. */
	private static String anotherRequestFor(String scenicId) throws Exception {
		// Posts the form body scenic_id=<id> to the feedback endpoint, as the page does.
		HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/m/feedback/add").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("scenic_id=" + scenicId).getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole response body a single token.
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void iWantItIsSentOnce() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		DetailActivity detail = DetailActivityTest.openLoaded("3", 0);
		detail.findViewById(R.id.bottom_bar).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(NoDetailActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<NoDetailActivity> controller = Robolectric.buildActivity(NoDetailActivity.class, intent).setup();
		TextView want = (TextView) controller.get().findViewById(R.id.no_content_see);
		assertEquals("我想要这个景区的导游", want.getText().toString());
		want.performClick();
		waitFor(() -> SettingsPrefs.isReported("3"));
		assertEquals("已经收到您的建议，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		want.performClick();
		// A count of 2 is the page's one request plus this one, so the second tap sent nothing.
		// Spaces are removed so the JSON layout does not matter.
		assertEquals("{\"status\":1,\"count\":2}", anotherRequestFor("3").replace(" ", ""));

		controller.pause().resume();
		// The received text shows only after the page passes through pause and resume.
		assertEquals("已收到，我们会尽快上线", want.getText().toString());
	}
}
