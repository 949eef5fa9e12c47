package com.dordenia.travel.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class AppVersion {

	private static final int THUMB_SIZE = 120;

	/**
	 * A JPEG of at most 120x120 pixels for WeChat's thumbData, which must stay under 32 KB.
	 * needRecycle recycles the given bitmap afterwards.
	 */
	public static byte[] createThumbData(Bitmap bitmap, boolean needRecycle) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Only ever shrinks, e.g. 480x240 gives scale 0.25 and 120x60; a 100x50 bitmap keeps scale
		// 1.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
		// At least 1 pixel a side, e.g. 1000x4 scales its height to 0.48, which becomes 1.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		// createScaledBitmap can hand back the input itself when the size is unchanged; only a
		// real copy is recycled here.
		if (thumb != bitmap) {
			thumb.recycle();
		}
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
