/*
 * Robolectric tests of the profile screen for logged-in user 1: editing the nickname, and changing
 * the avatar through camera and crop. Before each test, loggedIn stores the user in SettingsPrefs,
 * builds the screen and waits for the stored avatar to replace the placeholder. Results are
 * checked on screen, in SettingsPrefs and on the server. serverUser reads the server side by
 * posting the user's login form.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.ImageUriHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

public class UserInfoActivityTest extends AppTest {

	/**
	 * Built fresh before each test by loggedIn, so every test starts with the avatar already
	 * loaded.
	 */
	private UserInfoActivity info;

	@Before
	public void loggedIn() {
		SettingsPrefs.setUserId("1");
		SettingsPrefs.setUserName("小明");
		SettingsPrefs.setUserPic("http://app.example/files/avatar1.png");
		info = Robolectric.setupActivity(UserInfoActivity.class);
		// the stored avatar replaces the placeholder
		waitFor(() -> shadowOf(info.picView.getDrawable()).getCreatedFromResId() != R.drawable.headpic);
	}

	/** What the server now answers for user 1 at login. */
	private static String serverUser() throws Exception {
		// Posts the login form for user 1's number; the reply body carries the server's current
		// record for that user.
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/m/user/mobilelogin").openConnection();
		c.setDoOutput(true);
		try (OutputStreamWriter out = new OutputStreamWriter(c.getOutputStream(), "UTF-8")) {
			out.write("mobile=13800000001");
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// With \A as the delimiter, next() returns the whole reply up to the end of input.
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void theNicknameIsShownEditedAndSavedOnTheServer() throws Exception {
		TextView name = (TextView) info.findViewById(R.id.info_name);
		assertEquals("小明", name.getText().toString());

		info.findViewById(R.id.name_lay).performClick();
		assertEquals(View.VISIBLE, info.nameLayout.getVisibility());
		// a reply refusing a name stores nothing and leaves the form open
		new UserInfoSaveListener(info, "").onSuccess("{\"status\":0}");
		assertEquals("小明", SettingsPrefs.getUserName());
		assertEquals(View.VISIBLE, info.nameLayout.getVisibility());
		((EditText) info.findViewById(R.id.edit_name)).setText("西湖小明");
		// Saving goes through the server, and the form closes only after the reply, so the test
		// waits for GONE before it reads the label and prefs.
		info.findViewById(R.id.bt_save).performClick();
		waitFor(() -> info.nameLayout.getVisibility() == View.GONE);
		assertEquals("西湖小明", name.getText().toString());
		assertEquals("西湖小明", SettingsPrefs.getUserName());
		assertTrue(serverUser().contains("西湖小明"));
	}

	@Test
	public void aCameraPhotoIsCroppedShownAndUploadedAsTheAvatar() throws Exception {
		info.findViewById(R.id.pic_lay).performClick();
		// Item 0 of the chooser dialog starts the camera; handing back RESULT_OK with no data is
		// enough for the screen to start a crop.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

		// No crop app runs here, so the crop result is faked by writing a PNG resource to the file
		// behind the crop URI.
		try (InputStream png = getClass().getClassLoader().getResourceAsStream("files/avatar2.png")) {
			Files.copy(png, new File(ImageUriHelper.getCropUri().getPath()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		Drawable before = info.picView.getDrawable();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The view gets a new drawable as soon as the crop result arrives; the upload ends later,
		// when the stored URL takes the avatar_1_ prefix.
		assertNotSame(before, info.picView.getDrawable());
		waitFor(() -> SettingsPrefs.getUserPic().startsWith("http://app.example/files/avatar_1_"));
		// The server's record must hold the uploaded path with the host prefix cut off.
		assertTrue(serverUser().contains(SettingsPrefs.getUserPic().substring("http://app.example/".length())));
	}
}
