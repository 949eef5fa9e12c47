/*
 * Announces the end of playback: when the player finishes, it logs the track id and sends a
 * broadcast with action "music" whose "id" extra is the service's musicId, read at that moment.
 */
package com.dordenia.travel.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.dordenia.travel.util.Logger;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicService service;

	MusicCompletionListener(MusicService musicService) {
		service = musicService;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		Logger.log("music play finish :" + service.musicId);

		Intent intent = new Intent();
		intent.setAction("music");
		intent.putExtra("id", service.musicId);
		service.sendBroadcast(intent);
	}

}
