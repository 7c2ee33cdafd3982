/*
 * Handles a playback error for one stream URL. While another client ID is left, it retries the
 * same URL with the next ID. After the last ID fails, it stops playback, closes the connecting
 * dialog and shows both error messages.
 */
package com.tortania.mediaplayer.fragments;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.tortania.mediaplayerpro.R;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final SearchFragment fragment;
    final String url;
    PlayerErrorListener(SearchFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        // With two IDs, an error at index 0 retries with index 1, and an error at index 1 wraps
        // the index to 0 and gives up.
        if (fragment.clientIndex < fragment.clientIds.length - 1) {
            fragment.clientIndex++;

            mp.reset();

            fragment.playUrl(url);
        } else {
            fragment.stopPlayback();
            fragment.currentButton = null;
            fragment.progressDialog.dismiss();

            fragment.clientIndex = 0;

            Toast.makeText(
                    fragment.context,
                    fragment.context.getResources().getString(
                            R.string.hasError),
                    Toast.LENGTH_LONG).show();

            fragment.showErrorDialog(fragment.getString(R.string.service_overloaded));
        }

        // Returning true marks the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
}
