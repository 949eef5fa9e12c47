/*
 * Base fragment that remembers its host activity on attach, caches Resources once the activity is
 * created, keeps a title, and calls the onFirstVisible hook the first time its user-visible hint
 * becomes true. On detach it clears Fragment's private child fragment manager field through
 * reflection.
 */
package com.dordenia.travel.ui.main;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

	private Resources cachedResources = null;
	CharSequence title = BaseFragment.class.getSimpleName();
	private Activity hostActivity;
	/**
	 * Set when onFirstVisible has run and never reset here, so the hook fires at most once per
	 * instance.
	 */
	protected boolean loaded = false;

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public CharSequence getTitle() {
		return title;
	}

	public Resources getCachedResources() {
		return cachedResources;
	}

	public void setHostActivity(Activity activity) {
		this.hostActivity = activity;
	}

	@Override public void onAttach(Activity activity) {
		setHostActivity(activity);
		super.onAttach(activity);
	}

	public Activity getHostActivity() {
		return hostActivity;
	}

	@Override public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Stays null until this point, so getCachedResources returns null before
		// onActivityCreated.
		cachedResources = getResources();
	}

	protected void onStatusChanged(String s) {
	}

	@Override public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a re-attached fragment does not reuse a stale one
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (Exception e) {
			// Reflection errors are only logged; detach itself has already completed.
			e.printStackTrace();
		}
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint() && !loaded) {
			loaded = true;
			onFirstVisible();
		}
	}

	protected void onFirstVisible() {
	}
}
