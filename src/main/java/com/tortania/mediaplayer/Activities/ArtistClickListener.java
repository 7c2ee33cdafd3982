/*
 * Forwards any click on its view to ArtistActivity.handleClick; the clicked view itself is not
 * passed on.
 */
package com.tortania.mediaplayer.Activities;

import android.view.View;

class ArtistClickListener implements View.OnClickListener {
    final ArtistActivity activity;

    ArtistClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleClick();
    }
}
