package com.tortania.mediaplayer.fragments;

import android.widget.FrameLayout;

import com.tortania.mediaplayer.Activities.AppState;

/**
 * Deferred native ad load into adLayout, using the home activity's native id and the fragment's
 * listAdSizeIndex.
 */
class AdLayoutRunnable implements Runnable {

    final SearchTask task;
    final FrameLayout adLayout;

    AdLayoutRunnable(SearchTask task, FrameLayout adLayout) {
        this.task = task;
        this.adLayout = adLayout;
    }

    @Override
    public void run() {
        task.fragment.loadNativeAd(adLayout, AppState.homeActivity.getNativeId(), task.fragment.listAdSizeIndex);
    }
}
