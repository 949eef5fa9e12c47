/*
 * Main screen holding three tab fragments in a CustomViewPager under a MainTabView. onCreate
 * builds the pager, reuses fragments the fragment manager restored after recreation or creates new
 * ones, then reports network state by toast and, on Wi-Fi, runs a silent update check. Tab
 * selection and page changes are wired to handler objects given this activity, and Umeng analytics
 * calls bracket each resume and pause.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.NetworkUtil;
import com.dordenia.travel.util.ToastUtil;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public static final int TAB_HOME = 0;
	/**
	 * Tab constants are pager positions, so they must match the order fragments are added in
	 * setupFragments.
	 */
	public static final int TAB_PHOTO = TAB_HOME + 1;
	public static final int TAB_ME = TAB_PHOTO + 1;

	CustomViewPager viewPager;
	MainTabView tabView;
	/**
	 * Non-home values are turned into a MainTabView selection at the end of setupFragments.
	 */
	private int initialTab = TAB_HOME;
	public static void start(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}
	private MainFragment mainFragment;
	private PhotoFragment photoFragment;
	private MeFragment meFragment;
	private ViewPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews(savedInstanceState);

		checkNetwork();
	}

	private void checkNetwork() {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getContext())) {
			if (NetworkUtil.isWifi(MyApplication.getContext())) {
				ToastUtil.show(R.string.net_wifi);
				// Catching Throwable means any failure in the update SDK, Errors included, is only
				// logged and onCreate goes on.
				try {
					BDAutoUpdateSDK.silenceUpdateAction(this);
				} catch (Throwable e) {
					Log.e("error", "------" + e.getMessage());
				}
			} else {
				ToastUtil.show(R.string.net_3g);
			}
		} else {
			ToastUtil.show(R.string.no_net);
		}
	}


	@Override protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void initViews(Bundle savedInstanceState) {
		viewPager = (CustomViewPager)findViewById(R.id.vp);
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		tabView = (MainTabView)findViewById(R.id.tab);
		tabView.setTabSelectListener(new TabSelectHandler(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		setupFragments(savedInstanceState);
	}

	private void setupFragments(Bundle savedInstanceState) {
		// On a fresh start each lookup returns null and a new fragment is made; after recreation
		// the manager's existing fragments are reused so the adapter and these fields point at the
		// same instances.
		mainFragment = (MainFragment)findRestoredFragment(TAB_HOME, savedInstanceState);
		if (mainFragment == null) {
			mainFragment = MainFragment.newInstance();
		}
		photoFragment = (PhotoFragment)findRestoredFragment(TAB_PHOTO, savedInstanceState);
		if (photoFragment == null) {
			photoFragment = PhotoFragment.newInstance();
		}
		meFragment = (MeFragment)findRestoredFragment(TAB_ME, savedInstanceState);
		if (meFragment == null) {
			meFragment = MeFragment.newInstance();
		}
		pagerAdapter.addFragment(mainFragment);
		pagerAdapter.addFragment(photoFragment);
		pagerAdapter.addFragment(meFragment);
		// Three pages give a limit of 2, so every fragment stays alive while the others are shown.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		viewPager.setAdapter(pagerAdapter);
		if (initialTab != TAB_HOME) {
			switch (initialTab) {
				case TAB_PHOTO:
					tabView.selectTab(MainTabView.Tab.DISCOVER);
					break;
				case TAB_ME:
					tabView.selectTab(MainTabView.Tab.USER);
					break;
			}
		}
	}

	private Fragment findRestoredFragment(int position, Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return null;
		}
		return getSupportFragmentManager().findFragmentByTag(fragmentTag(position));
	}

	// Same tag FragmentPagerAdapter gives the fragments it adds to the pager
	private String fragmentTag(int position) {
		// Position 1 gives "android:switcher:" plus the pager id plus ":1".
		return "android:switcher:" + R.id.vp + ":" + position;
	}
	
	/**
	 * True shows the hint on the given tab, false hides it.
	 */
	public void updateTabState(boolean flag, MainTabView.Tab tab) {
		if (flag) {
			tabView.showHint(tab);
		}
		else {
			tabView.hideHint(tab);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	
	/**
	 * Positions follow addFragment order; FragmentPagerAdapter calls getItem only when no fragment
	 * with that position's tag is already in the manager.
	 */
	public static class ViewPagerAdapter extends FragmentPagerAdapter {
	
		ArrayList<Fragment> fragments = new ArrayList<>(0);

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int n) {
			return fragments.get(n);
		}

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
	}
}
