/*
 * Screen for the image cache, the disclaimer and logging out. onCreate routes the clicks of four
 * views to onClick and shows the size of the loader's disk cache, which showCacheSize adds up with
 * the recursive sizeOf. Clearing the caches shows the size again. Logging out blanks the stored
 * user id, name and picture, and FormValidator treats an empty user id as logged out.
 */
package com.dordenia.travel.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.WebActivity;
import com.dordenia.travel.ui.image.ImageLoader;

import java.io.File;

/**
 * Settings: clear the image cache (its size shown), the disclaimer, log out.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView cacheText;

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		cacheText = (TextView) findViewById(R.id.cache_text);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.no_duty).setOnClickListener(this);
		findViewById(R.id.logpout).setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);
		showCacheSize();
	}

	private void showCacheSize() {
		File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
		cacheText.setText(Formatter.formatFileSize(this, sizeOf(dir)));
	}

	/**
	 * A directory counts as the sum of its entries. Anything listFiles gives no array for, such as
	 * a plain file or a missing path, counts as its length, which is 0 for a missing path.
	 */
	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.clear_cache:
			// Empties the memory cache and the disk cache, then reads the shown size again from
			// the disk.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			showCacheSize();
			break;
		case R.id.no_duty:
			WebActivity.startWithDefaultUrl(this);
			break;
		case R.id.logpout:
			SettingsPrefs.setUserId("");
			SettingsPrefs.setUserName("");
			SettingsPrefs.setUserPic("");
			finish();
			break;
		}
	}
}
