/*
 * The page of one scenic area, whose id comes from the intent. onResume sets the button text from
 * SettingsPrefs.isReported, so it also reflects a report made while the page was in the
 * background. A tap posts scenic_id and user_id to the feedback service only while that id is not
 * marked reported. FeedbackCallback handles the answer.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;

import java.util.HashMap;

/**
 * The page of an area that has no voice guide yet: "I want it" asks the server for one, once.
 */
public class NoDetailActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_ID = "id";

	/**
	 * Used both as the feedback's scenic_id and as the key of the reported flag; it is null when
	 * the intent has no "id" extra.
	 */
	String reportId;
	private TextView wantView;

	public static void start(Context context, String id) {
		Intent intent = new Intent(context, NoDetailActivity.class);
		intent.putExtra(EXTRA_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_detail_layout);
		reportId = getIntent().getStringExtra(EXTRA_ID);
		wantView = (TextView) findViewById(R.id.no_content_see);
		wantView.setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wantView.setText(SettingsPrefs.isReported(reportId) ? R.string.no_detail_wanted
				: R.string.no_detail_want);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.no_content_see:
			// Checked at tap time, so once the id is marked reported a tap sends nothing.
			if (!SettingsPrefs.isReported(reportId)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("scenic_id", reportId);
				params.put("user_id", SettingsPrefs.getUserId());
				HttpClient2.getInstance().postRequest("http://service.example/m/feedback/add",
						params, new FeedbackCallback(this));
			}
			break;
		}
	}
}
