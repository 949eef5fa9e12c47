/*
 * Creates the dordenia directory, with any missing parents, when it does not already exist; the
 * result of mkdirs is ignored.
 */
package com.dordenia.travel.ui;

import java.io.File;

class SdcardDirCreator implements Runnable {
	final SplashActivity activity;

	SdcardDirCreator(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void run() {
		File file = new File("mnt/sdcard/dordenia/");
		if(!file.exists()) {
			file.mkdirs();
		}
	}

}
