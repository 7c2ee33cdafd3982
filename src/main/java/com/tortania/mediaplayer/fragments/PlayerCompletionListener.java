/*
 * Stops and resets the shared player when a track finishes, so it can accept a new data source.
 */
package com.tortania.mediaplayer.fragments;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final SearchFragment fragment;
    PlayerCompletionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.reset();
    }
}
