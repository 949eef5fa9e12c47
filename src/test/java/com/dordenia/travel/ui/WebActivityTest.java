package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The page's renderer is Robolectric's WebView: the test plays its progress and error calls. */
public class WebActivityTest extends AppTest {

	private static final String URL = "http://download.example/m/download/app";

	private static WebActivity open(String url) {
		Intent intent = new Intent(app(), WebActivity.class).putExtra(WebActivity.EXTRA_URL, url);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	/** Job 25: the URL loaded; the loading dialog stays until the progress reaches 100. */
	@Test
	public void loadsUrlWithProgress() {
		// The loading dialog stays through progress 60 and closes only at 100.
		WebActivity page = open(URL);
		WebView web = page.findViewById(R.id.web_lay);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(page.loadingDialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertTrue(page.loadingDialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(page.loadingDialog.isShowing());
		assertFalse(page.isFinishing());
	}

	/** A load error closes the page with a toast; no URL closes it at once. */
	@Test
	public void errorClosesPageWithToast() {
		WebActivity page = open(URL);
		WebView web = page.findViewById(R.id.web_lay);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The toast shows the error's description.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
		assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		assertFalse(page.loadingDialog.isShowing());
		assertTrue(page.isFinishing());
		// An empty URL finishes the page at creation, with nothing loaded.
		assertTrue(open("").isFinishing());
	}
}
