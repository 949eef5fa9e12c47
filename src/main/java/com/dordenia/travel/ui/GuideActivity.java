/*
 * Introductory pager. Four inflated pages feed a ViewPager, and a row of indicator images in
 * R.id.ll marks the current page by disabling its image while the others stay enabled.
 * onPageSelected moves that mark through selectIndicator, and onResume and onPause report the page
 * to the analytics agent as "guideA".
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordenia.travel.R;
import com.dordenia.travel.ui.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List<View> views;
	private ImageView[] indicators;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// initIndicators reads views.size(), so the pages must be inflated first.
		initViews();
		initIndicators();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("guideA");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("guideA");
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
	
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_four, null));
		adapter = new ViewPagerAdapter(views, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initIndicators() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		indicators = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			// Child i of the layout becomes the indicator for page i, so the row needs at least
			// one child per page.
			indicators[i] = (ImageView) ll.getChildAt(i);
			indicators[i].setEnabled(true);
		}
		currentPage = 0;
		// A disabled image marks the current page.
		indicators[currentPage].setEnabled(false);
	}

	private void selectIndicator(int position) {
		// Ignores out-of-range positions and reselecting the current page. For example, moving
		// from page 0 to page 2 disables indicator 2 and re-enables indicator 0.
		if (position < 0 || position > views.size() - 1
				|| currentPage == position) {
			return;
		}
		indicators[position].setEnabled(false);
		indicators[currentPage].setEnabled(true);

		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectIndicator(position);
	}
}
