package com.dordenia.travel.ui;

import java.io.File;

import com.dordenia.travel.common.FileDownloader;

/**
 * The selected spot's audio has been downloaded to its local path: close the dialog and play it.
 */
class GuideDownloadListener implements FileDownloader.DownloadListener {
	final ViewGuidActivity activity;

	GuideDownloadListener(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String localPath, File file) {
		// A download that ends after the page closes neither touches its dialog nor starts
		// playback.
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			activity.playLocalMusic();
		}
	}
}
