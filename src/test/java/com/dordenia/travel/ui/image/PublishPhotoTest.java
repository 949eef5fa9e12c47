/*
 * Exercises PublishPhoto, which takes images from the camera or gallery and posts them with a
 * location and a text. Every test starts with external storage mounted, user 1 logged in and 西湖 as
 * the shared location. answerPicker plays the camera or gallery. It takes the next intent started
 * for a result, checks its action, copies a test image to the file named by the output extra, and
 * answers RESULT_OK, so the page loads a real file. thumbnails counts the image cells across the
 * rows of the image table.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Job 15: publishing photos. */
public class PublishPhotoTest extends AppTest {

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsPrefs.setUserId("1");
		SettingsPrefs.setShareLocation("西湖");
	}

	private static PublishPhoto open(int type) {
		// With type 0 the page starts the camera as it opens. answerPicker and noPhotoIsRefused
		// rely on that.
		Intent intent = new Intent(app(), PublishPhoto.class).putExtra("type", type);
		return Robolectric.buildActivity(PublishPhoto.class, intent).setup().get();
	}

	/** The camera or gallery asked for: writes a real image where it was asked to, and answers OK. */
	private static File answerPicker(Activity activity, String action) throws IOException {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		// The gallery intent carries the output extra too, so both sources share this helper. The
		// file is written before receiveResult, so the page finds it when it handles the result.
		File out = new File(((Uri) asked.intent.getParcelableExtra("output")).getPath());
		out.getParentFile().mkdirs();
		try (InputStream in = PublishPhotoTest.class.getClassLoader().getResourceAsStream("files/photo2.png")) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The result data is null, so the page has to take the image from the output path, not
		// from returned data.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
		return out;
	}

	private static int thumbnails(Activity activity) {
		ViewGroup table = activity.findViewById(R.id.iamge_layout);
		int views = 0;
		for (int i = 0; i < table.getChildCount(); i++)
			views += ((ViewGroup) table.getChildAt(i)).getChildCount();
		// Summing the children of every row counts the images plus the add button that ends the
		// last row. With no images the table holds only the button, giving 0.
		return views - 1; // the add button comes last
	}

	@Test
	public void cameraAndGalleryPhotosArePublished() throws IOException {
		// This client stores each location it receives in MyApplication.lastLocation and is
		// started first, so the location pushed next is in place before the page opens.
		LocationClient device = new LocationClient(app());
		device.registerLocationListener(fix -> MyApplication.getInstance().lastLocation = fix);
		device.start();
		giveFix(30.2500, 120.1500);

		PublishPhoto activity = open(0);
		answerPicker(activity, MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals(1, thumbnails(activity));
		activity.findViewById(R.id.event_iamge).performClick();
		// In the source dialog, item 1 is the gallery, confirmed by ACTION_PICK. Item 0 is the
		// camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answerPicker(activity, Intent.ACTION_PICK);
		assertEquals(2, thumbnails(activity));
		// The location text shows the shared location from the settings, not coordinates.
		assertEquals("西湖", ((TextView) activity.findViewById(R.id.location_text)).getText().toString());

		((EditText) activity.findViewById(R.id.my_content)).setText("湖边散步");
		activity.findViewById(R.id.post_new).performClick();
		// The page finishes only after the server accepts the post.
		waitFor(activity::isFinishing);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		PhotoApi.listOffset = 0;
		// Reading from offset 0 lists user 1's photos newest first. Five means the two new photos
		// joined the three already there, and the newest carries the location and the typed mood.
		ArrayList<PhotoInfo> mine = PhotoApi.fetchPhotos();
		assertEquals(5, mine.size());
		assertEquals("西湖 湖边散步", mine.get(0).location + " " + mine.get(0).mood);
		VisitPlace footprint = new PathDao().queryAll().get(0);
		// The post also writes a footprint through PathDao, with the place name, sortIndex 2 and
		// the latitude 30.25 given above.
		assertEquals("西湖 2 30.25", footprint.placeName + " " + footprint.sortIndex + " " + footprint.latitude);
	}

	/** No photo taken (the camera cancelled) and no location fix yet: the server refuses, the page stays. */
	@Test
	public void noPhotoIsRefused() {
		PublishPhoto activity = open(0);
		// The camera intent is answered with RESULT_CANCELED, so no file is written and the table
		// holds only the add button.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(0, thumbnails(activity));
		activity.findViewById(R.id.post_new).performClick();
		waitFor(() -> "发布失败，请检查所填写的内容！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused post writes no footprint.
		assertTrue(new PathDao().queryAll().isEmpty());
	}

	/** A second post's camera photo is the one it shows, not the file of the previous post. */
	@Test
	public void nextPostShowsItsOwnCameraPhoto() throws IOException {
		answerPicker(open(0), MediaStore.ACTION_IMAGE_CAPTURE);
		File shot = answerPicker(open(0), MediaStore.ACTION_IMAGE_CAPTURE);
		// PhotoSelector.selectedPaths is static, so the second page must put its own output file
		// first rather than keep the first page's file. Absolute paths are compared so relative
		// and absolute forms match.
		assertEquals(shot.getAbsolutePath(), new File(PhotoSelector.selectedPaths.get(0)).getAbsolutePath());
	}

	/** A listed photo whose file is gone leaves its cell empty; the next photo still shows. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRemovedPhotoFileLeavesItsCellEmpty() throws IOException {
		// Native graphics mode decodes bitmaps for real, so the deleted file actually fails to
		// load.
		PublishPhoto activity = open(0);
		// The first shot's file is deleted only after the page took it, so the page still lists
		// it.
		answerPicker(activity, MediaStore.ACTION_IMAGE_CAPTURE).delete();
		activity.findViewById(R.id.event_iamge).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answerPicker(activity, MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals(2, thumbnails(activity));
	}

	@Test
	public void publishingNeedsLogin() {
		// An empty user id counts as logged out.
		SettingsPrefs.setUserId("");
		Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
		// The source dialog is asked for from a plain activity. Logged out, it sends that activity
		// to LoginActivity and shows no dialog.
		PublishPhoto.showPhotoSourceDialog(wall);
		assertEquals(LoginActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a page left open past a logout asks for login again instead of sending
		PublishPhoto page = open(2);
		page.findViewById(R.id.post_new).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
