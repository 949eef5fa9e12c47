package com.dordenia.travel.util;

import android.net.Uri;

import java.io.File;

/**
 * Files in the app's folder where the camera writes a photo and the crop its result.
 */
public class ImageUriHelper {

	private static final String APP_DIR = "mnt/sdcard/dordenia/";

	public static Uri getCaptureUri() {
		// Always the same name, so each new capture overwrites the previous one.
		return fileUri("capture.jpg");
	}

	public static Uri getCropUri() {
		return fileUri("crop.jpg");
	}

	private static Uri fileUri(String name) {
		File dir = new File(APP_DIR);
		if (!dir.exists()) {
			// Created on demand so the camera and the crop have a folder to write into.
			dir.mkdirs();
		}
		return Uri.fromFile(new File(dir, name));
	}
}
