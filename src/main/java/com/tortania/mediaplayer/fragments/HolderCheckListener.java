package com.tortania.mediaplayer.fragments;

import android.view.View;

/**
 * Forwards clicks to the task's fragment as an item check.
 */
class HolderCheckListener implements View.OnClickListener {

    final SearchTask task;

    HolderCheckListener(SearchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.fragment.onItemChecked(view);
    }
}
