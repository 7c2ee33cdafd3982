/*
 * Starts playback once the shared player finishes preparing asynchronously. It closes the
 * connecting dialog opened in togglePlayback, starts the player and shows a short playing toast.
 */
package com.tortania.mediaplayer.fragments;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.tortania.mediaplayerpro.R;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final SearchFragment fragment;
    PlayerPreparedListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onPrepared(MediaPlayer mp) {
        fragment.progressDialog.dismiss();
        mp.start();
        Toast.makeText(
                fragment.getContext(),
                fragment.getResources().getString(
                        R.string.playing),
                Toast.LENGTH_SHORT).show();
    }
}
