/*
 * Pager adapter over a fixed list of prepared page views, adding each page to the ViewPager and
 * removing it as the pager asks. On the last page the iv_start image gets a listener that opens
 * MainActivity, finishes the current activity and calls SettingsPrefs.markNotFirst.
 */
package com.dordenia.travel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.main.MainActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	private List<View> views;
	private Context context;

	public ViewPagerAdapter(List<View> views, Context context){
		this.views = views;
		this.context = context;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position), 0);
		// Only when the last page is added is iv_start looked up, through the container, and given
		// the click listener.
		if (position == views.size() - 1) {
			ImageView image = (ImageView) container.findViewById(R.id.iv_start);
			image.setOnClickListener(new StartClickListener(this));
		}
		return views.get(position);
	}

	final void startMainActivity() {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
		SettingsPrefs.markNotFirst();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key object and the view are the
		// same reference.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
