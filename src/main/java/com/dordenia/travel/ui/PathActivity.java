package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.adapter.PathAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Footprints: the visited places of the local table grouped by date. The first open uploads the
 * local footprints and imports the server's traces.
 */
public class PathActivity extends Activity implements View.OnClickListener {

	private ListView listView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, PathActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_layout);
		listView = (ListView) findViewById(R.id.path_list);
		findViewById(R.id.bt_return).setOnClickListener(this);
		// The local table shows at once, before any sync.
		refreshList();
		if (SettingsPrefs.isNeedUpdatePath()) {
			// One worker, in order: the sync uploads the footprints not yet uploaded and then
			// empties the table but for those it could not upload, so the import that follows
			// brings the uploaded ones back with the server's.
			ExecutorService worker = Executors.newSingleThreadExecutor();
			worker.execute(new RouteSyncTask(this));
			// Created here on the UI thread so the import can post back to it.
			worker.execute(new RouteImportTask(this, new Handler()));
			// Queued tasks still run in order; the thread ends after the last, and onCreate does
			// not wait for them.
			worker.shutdown();
		}
	}

	final void refreshList() {
		// A fresh query each time, so the list shows the table as it is now.
		listView.setAdapter(new PathAdapter(this, new PathDao().queryAll()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_return) {
			finish();
		}
	}
}
