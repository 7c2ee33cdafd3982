package com.tortania.mediaplayer.fragments;

import android.widget.FrameLayout;

import com.tortania.mediaplayer.Activities.AppState;

/**
 * Deferred native ad load into adLayout, using the home activity's native id and the holder's
 * offset.
 */
class AdLayoutRunnable implements Runnable {

    final SearchTask holder;
    final FrameLayout adLayout;

    AdLayoutRunnable(SearchTask viewHolder, FrameLayout frameLayout) {
        holder = viewHolder;
        adLayout = frameLayout;
    }

    @Override
    public void run() {
        holder.activity.loadNativeAd(adLayout, AppState.homeActivity.getNativeId(), holder.activity.offset);
    }
}
