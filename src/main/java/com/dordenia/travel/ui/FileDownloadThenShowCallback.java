/*
 * Download listener that keeps the requested URL. When the download completes and the detail
 * activity is still alive, it closes the music loading dialog and plays the file. The file's path
 * is derived from the stored URL by FileDownloader rather than taken from the localPath argument.
 */
package com.dordenia.travel.ui;

import java.io.File;

import com.dordenia.travel.common.FileDownloader;

class FileDownloadThenShowCallback implements FileDownloader.DownloadListener {
    final DetailActivity activity;
    private final String url;

    FileDownloadThenShowCallback(DetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onComplete(String localPath, File file) {
        if (!activity.isFinishing()) {
            activity.musicLoadingDialog.dismiss();
            activity.playLocal(FileDownloader.getLocalPath(url));
        }
    }
}
