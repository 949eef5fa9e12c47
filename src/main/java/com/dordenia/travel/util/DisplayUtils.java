package com.dordenia.travel.util;

import android.content.Context;

public class DisplayUtils {

	/**
	 * Rounded to the nearest pixel, e.g. 150 dip at density 2 gives 300.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds only positive values to the nearest pixel; negative ones truncate
		// toward zero.
		return (int) (dip * density + 0.5f);
	}
}
