package com.tortania.mediaplayer.fragments;

import android.view.View;

/**
 * Forwards clicks to the holder's activity as an item check.
 */
class HolderClickListener2 implements View.OnClickListener {

    final SearchTask viewHolder;

    HolderClickListener2(SearchTask viewHolder01) {
        viewHolder = viewHolder01;
    }

    @Override
    public void onClick(View view) {
        viewHolder.activity.onItemChecked(view);
    }
}
