package com.tortania.mediaplayer.fragments;

import android.view.View;

/**
 * Forwards clicks to the holder's activity to toggle playback.
 */
class HolderClickListener implements View.OnClickListener {

    final SearchTask holder;

    HolderClickListener(SearchTask viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.togglePlayback(view);
    }
}
