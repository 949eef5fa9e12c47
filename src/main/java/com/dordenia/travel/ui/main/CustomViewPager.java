/*
 * ViewPager with swiping switched off: pagingEnabled starts false and nothing here sets it, so
 * both touch handlers return false.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private boolean pagingEnabled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag;
		try {
			// The && skips super while disabled; an IllegalArgumentException thrown by super is
			// logged and treated as not intercepting.
			flag = pagingEnabled && super.onInterceptTouchEvent(ev);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			flag = false;
			return flag;
		}
		return flag;
	}
}
