/*
 * Download listener that ignores the path and file it is given and only calls the detail
 * activity's onAudioDownloaded.
 */
package com.dordenia.travel.ui;

import java.io.File;

import com.dordenia.travel.common.FileDownloader;

class FileDownloadDoneCallback implements FileDownloader.DownloadListener {
    final DetailActivity activity;

    FileDownloadDoneCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String localPath, File file) {
        activity.onAudioDownloaded();
    }
}
