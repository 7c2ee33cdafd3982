package com.appbrain.ads;

/**
 * What an AppBrainBanner hands its view events and ad requests to.
 */
public interface BannerDelegate {

    void onVisibilityChanged();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onAttached();

    void onDetached();

    void requestAd();
}
