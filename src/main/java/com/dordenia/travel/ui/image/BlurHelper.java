package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;

/**
 * A box blur in plain Java.
 */
public class BlurHelper {

	/**
	 * A blurred copy: each pixel becomes the mean of the (2 * radius + 1) square around it, run as
	 * a horizontal and a vertical pass. The given bitmap is left unchanged.
	 */
	public static Bitmap blur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			int[] tmp = new int[w * h];
			boxPass(pixels, tmp, w, h, radius, 1, w);
			// The second pass runs down the columns: length h, w lines, step w. A zero or negative
			// radius skips both passes and returns an unblurred copy.
			boxPass(tmp, pixels, h, w, radius, w, 1);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Blurs lines of the given length, one after another: step is the index distance between
	 * neighbours in a line, lineStep between the starts of two lines. Edges repeat their pixel.
	 */
	private static void boxPass(int[] src, int[] dst, int length, int lines, int radius, int step,
			int lineStep) {
		int div = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[start + clamp(i, length) * step];
				// The unsigned shift keeps alpha in 0 to 255.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int out = src[start + clamp(i - radius, length) * step];
				int in = src[start + clamp(i + radius + 1, length) * step];
				// Slide the window: drop the pixel leaving on one side, add the one entering on
				// the other.
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
