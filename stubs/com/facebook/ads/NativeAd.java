package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad, with no network traffic: loadAd
 * succeeds for a non-empty placement id and fails for an empty one, reported on the main thread.
 * NativeAdView.render draws it.
 */
public final class NativeAd implements Ad {

    private final String placementId;
    private AdListener listener = null;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NativeAdView.postResult(listener, this, placementId, () -> { });
    }
}
