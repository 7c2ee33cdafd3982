package com.tortania.mediaplayer.fragments;

import android.view.View;

/**
 * Forwards clicks to the task's fragment to toggle playback.
 */
class HolderClickListener implements View.OnClickListener {

    final SearchTask task;

    HolderClickListener(SearchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.fragment.togglePlayback(view);
    }
}
