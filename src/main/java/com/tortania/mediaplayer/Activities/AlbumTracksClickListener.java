/*
 * Forwards any click on the view it is attached to into AlbumTracks.handleClick, ignoring which
 * view was clicked.
 */
package com.tortania.mediaplayer.Activities;

import android.view.View;

class AlbumTracksClickListener implements View.OnClickListener {
    final AlbumTracks albumTracks;

    AlbumTracksClickListener(AlbumTracks albumTracks) {
        this.albumTracks = albumTracks;
    }

    @Override
    public void onClick(View view) {
        albumTracks.handleClick();
    }
}
