/*
 * LocationFetchTask runs on a background thread while a loading dialog shows. showLocations then
 * reads the locations array, closes the dialog and lists each entry's "name". PoiItemClickListener
 * handles a tap on a row.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.dordenia.travel.R;

import org.json.JSONArray;

/**
 * Picks the post's place among the scenic spots of the current city; the choice is stored as the
 * share location, which the publishing page reads when it resumes.
 */
public class LocationActivity extends Activity implements View.OnClickListener {

	JSONArray locations;
	String keyword;
	Handler handler = new Handler(new LocationMessageHandler(this));
	private ListView listView;
	private LoadingDialog loadingDialog;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LocationActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		listView = (ListView) findViewById(R.id.location_list);
		findViewById(R.id.bt_return).setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new Thread(new LocationFetchTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the window if the page closes while the
		// fetch is still running.
		loadingDialog.dismiss();
		super.onDestroy();
	}

	final void showLocations() {
		loadingDialog.dismiss();
		// A null array counts as zero places, so the list is empty rather than failing; three
		// places give a names array of length 3, one per row.
		int count = locations == null ? 0 : locations.length();
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = locations.optJSONObject(i).optString("name");
		}
		listView.setAdapter(new PoiListAdapter(this, names));
		// The click listener gets the same names array the adapter shows, so a row's position
		// indexes straight into it.
		listView.setOnItemClickListener(new PoiItemClickListener(this, names));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_return) {
			finish();
		}
	}
}
