package com.dordenia.travel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtil {

	public static void setVisibility(View view, int visibility) {
		// A null view is ignored, and the call is skipped when the visibility already matches.
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Measures the view at its own size, lays it out and draws it into a new bitmap.
	 */
	public static Bitmap createBitmapFromView(View view) {
		// UNSPECIFIED lets the view take the size it asks for; match_parent has no parent size to
		// fill here.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap throws on a zero width or height, so a view that measures 0 gives a blank
		// 1-pixel side.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
