/*
 * Starts the player as soon as it reports that it is prepared; the held service reference is not
 * used here.
 */
package com.dordenia.travel.service;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicService service;

	MusicPreparedListener(MusicService musicService) {
		service = musicService;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		mediaplayer.start();
	}
}
