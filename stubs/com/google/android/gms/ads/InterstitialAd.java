package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial, with no network traffic: loadAd succeeds
 * for a non-empty ad unit id and fails for an empty one, reported on the main thread; show() of a
 * loaded ad puts up a plain full-screen placeholder naming the network and reports it opened.
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId = "";
    private AdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (listener == null) return;
            if (filled) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdView.showFullScreen(context, "AdMob interstitial");
        if (listener != null) listener.onAdOpened();
    }
}
