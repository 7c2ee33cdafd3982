/*
 * Receives native ad callbacks for one container. When an ad loads, it replaces the container's
 * contents with the ad rendered at one of SearchFragment's fixed heights. Clicks, impressions and
 * errors are ignored.
 */
package com.tortania.mediaplayer.fragments;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

class NativeAdListener implements AdListener {
    final SearchFragment fragment;
    final ViewGroup container;
    final Context context;
    final int adSizeIndex;
    NativeAdListener(SearchFragment fragment, ViewGroup container, Context context, int adSizeIndex) {
        this.fragment = fragment;
        this.container = container;
        this.context = context;
        this.adSizeIndex = adSizeIndex;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The container is cleared before rendering, so a render failure leaves it empty and no
        // older ad stays visible.
        container.removeAllViews();
        try {
            // adSizeIndex indexes adSizes, so 0 to 3 give heights 100, 120, 300 and 400; any other
            // index throws and is caught below.
            container.addView(NativeAdView.render(context, (NativeAd) ad, fragment.adSizes[adSizeIndex]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
    }
}
