/*
 * Hosts one of four image fragments in the activity's content area, chosen by the integer
 * FRAGMENT_INDEX extra. start always requests index 1, the grid, and first writes publicMode into
 * the application object, which LoadPhotosTask and GridMessageHandler read. Any index other than
 * 1, 2 or 3, including a missing extra, selects the list fragment.
 */
package com.dordenia.travel.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.ui.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示图片
 */
public class SimpleImageActivity extends FragmentActivity {
	public static void start(Context context, boolean publicMode) {
		Intent intent = new Intent(context, SimpleImageActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 1);
		MyApplication.getInstance().publicMode = publicMode;
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fragment fr = null;
		String tag = null;
		Intent intent = getIntent();
		int index = intent.getIntExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 0);
		switch (index) {
		default:
			tag = ImageListFragment.class.getSimpleName();
			// A fragment already restored under the same tag is reused instead of creating a
			// second one.
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new ImageListFragment();
			}
			break;
		case 1:
			tag = ImageGridFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new ImageGridFragment();
			}
			break;
		case 2:
			tag = ImageDetailFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new ImageDetailFragment();
				// Only a newly created detail fragment receives the intent's extras as its
				// arguments.
				fr.setArguments(getIntent().getExtras());
			}
			break;
		case 3:
			tag = ImageGalleryFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new ImageGalleryFragment();
			}
			break;
		}

		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fr, tag).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared ImageLoader instance when the activity is destroyed.
		ImageLoader.getInstance().stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
