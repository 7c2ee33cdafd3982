package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network SDK's banner view, with no network traffic: loadAd
 * succeeds for a non-empty placement id and fails for an empty one, reported on the main thread.
 * A loaded banner is a plain placeholder naming the network, full width and the size's height.
 */
public final class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener = null;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NativeAdView.postResult(listener, this, placementId, () -> {
            removeAllViews();
            addView(NativeAdView.placeholder(getContext(), "Facebook banner"), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, NativeAdView.dpToPixels(getContext(), adSize.height)));
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
