/*
 * Handles the broadcast sent when audio playback ends. If the intent's "id" extra matches the
 * detail screen's default play index, it clears the activity's playing flag and unselects the play
 * button.
 */
package com.dordenia.travel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordenia.travel.util.Logger;

class AudioFinishReceiver extends BroadcastReceiver {
    final DetailActivity activity;

    AudioFinishReceiver(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra reads as 0 here.
        if (intent.getIntExtra("id", 0) == DetailActivity.DEFAULT_PLAY_INDEX) {
            Logger.log("detail audio play finish");
            activity.playing = false;
            activity.playButton.setSelected(false);
        }
    }
}
