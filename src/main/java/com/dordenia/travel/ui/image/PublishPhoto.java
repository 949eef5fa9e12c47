/*
 * Screen for posting a photo entry. The static showPhotoSourceDialog lets a logged-in user choose
 * camera or gallery, and startPublishActivity opens this screen with that choice as the type
 * extra. onCreate builds the views and the result handler, then immediately launches the camera or
 * the gallery through PhotoSelector; its results arrive in onActivityResult together with
 * photoPaths. submitPost gathers the user, location, text and photo paths into form parameters,
 * shows a modal loading dialog and runs PublishTask on a new thread.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.LoginActivity;
import com.dordenia.travel.util.FormValidator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishPhoto extends Activity {

	private static final String EXTRA_TYPE = "type";
	private static final int REQUEST_TAKE_PHOTO = 100;
	private static final int REQUEST_PICK_PHOTO = 101;
	/**
	 * The type values match the dialog's item order: camera at index 0, gallery at 1.
	 */
	private static final int TYPE_CAMERA = 0;
	private static final int TYPE_GALLERY = 1;

	private EditText contentEdit;
	LoadingDialog loadingDialog;
	Handler handler;
	int publishType;
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private TableLayout imageLayout;

	public static void showPhotoSourceDialog(Activity activity) {
		// Without a login, the user is sent to LoginActivity and no dialog appears.
		if (!FormValidator.isLoggedIn(activity)) {
			LoginActivity.start(activity);
			return;
		}

		ContextThemeWrapper context = new ContextThemeWrapper(activity,
				android.R.style.Theme_Light);
		String[] items = new String[] { "拍照", "图库中选择" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// -1 means no item starts checked. PublishDialogListener receives the choice.
		builder.setSingleChoiceItems(arrayAdapter, -1, new PublishDialogListener(activity));
		builder.create().show();
	}

	static void startPublishActivity(Context context, int type) {
		Intent intent = new Intent(context, PublishPhoto.class);
		intent.putExtra(EXTRA_TYPE, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, which is TYPE_CAMERA.
		publishType = getIntent().getIntExtra(EXTRA_TYPE, 0);
		setContentView(R.layout.post_events);
		// The views first: they make this page's empty list the one the picker names its file by.
		initViews();
		initHandler();
		// Any type other than 0 or 1 opens neither picker.
		switch (publishType) {
		case TYPE_CAMERA:
			PhotoSelector.openCamera(this);
			break;
		case TYPE_GALLERY:
			PhotoSelector.openGallery(this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a location saved while this screen was in the background shows
		// up. An empty value leaves the text unchanged.
		String sharedLocation = SettingsPrefs.getShareLocation();
		if (!TextUtils.isEmpty(sharedLocation)) {
			TextView locationText = (TextView) findViewById(R.id.location_text);
			locationText.setText(sharedLocation);
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("publishPhoto");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("publishPhoto");
	}

	private void initHandler() {
		// Built on the main thread during onCreate, so PublishResultCallback handles this
		// handler's messages on that thread.
		handler = new Handler(new PublishResultCallback(this));
	}

	private void initViews() {
		imageLayout = (TableLayout) findViewById(R.id.iamge_layout);
		PhotoSelector.showImages(this, imageLayout, photoPaths);

		contentEdit = (EditText) findViewById(R.id.my_content);

		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.bt_return).setOnClickListener(new CloseClickListener(this));
		// A single listener instance serves the image, post and location buttons.
		PublishActionClickListener actionClickListener = new PublishActionClickListener(this);
		findViewById(R.id.event_iamge).setOnClickListener(actionClickListener);
		findViewById(R.id.post_new).setOnClickListener(actionClickListener);
		findViewById(R.id.location_layout).setOnClickListener(actionClickListener);
	}

	final void submitPost() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId()));
		
		// Before the first location fix the coordinates are sent empty.
		BDLocation bdLocation = MyApplication.getInstance().lastLocation;
		String location = SettingsPrefs.getShareLocation();
		params.add(new BasicNameValuePair("address", location));
		params.add(new BasicNameValuePair("longitude", bdLocation == null ? "" : bdLocation.getLongitude() + ""));
		params.add(new BasicNameValuePair("latitude", bdLocation == null ? "" : bdLocation.getLatitude() + ""));
		
		params.add(new BasicNameValuePair("mood", contentEdit.getText().toString()));
		// status is always sent as 2.
		params.add(new BasicNameValuePair("status", "2"));
		if (photoPaths != null) {
			for (int i = 0; i < photoPaths.size(); i++) {
				// Photo keys count from 1, so two paths give view_photo1 and view_photo2.
				params.add(new BasicNameValuePair("view_photo" + (i + 1), photoPaths.get(i)));
			}
		}

		// A fresh dialog is created for each submit, and touching outside it does not dismiss it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		uploadPost(params);
	}

	private void uploadPost(List<NameValuePair> params) {
		new Thread(new PublishTask(this, params)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result code and leaves their handling to PhotoSelector.
		// Afterwards the image table is redrawn and the click listeners are set again.
		PhotoSelector.onActivityResult(this, requestCode, resultCode, data, photoPaths);
		PhotoSelector.showImages(this, imageLayout, photoPaths);
		bindClickListeners();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
