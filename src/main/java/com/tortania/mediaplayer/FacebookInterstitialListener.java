/*
 * Relays Facebook interstitial events to the InterstitialManager. A load notifies the listener and
 * may show the ad. Display reports onShown, and an error advances to the next configured source.
 */
package com.tortania.mediaplayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final InterstitialManager manager;
    final boolean firstLoad;

    FacebookInterstitialListener(InterstitialManager manager, boolean firstLoad) {
        super();
        this.manager = manager;
        this.firstLoad = firstLoad;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (manager.listener != null) manager.listener.onShown();
    }

    /**
     * Dismissal is not reported, so the manager's listener sees no event when the ad closes.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        manager.advance();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The SDK reports a generic Ad, so it is cast back to the interstitial type that
        // InterstitialManager created.
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        if (manager.listener != null) manager.listener.onLoaded();
        // The ad is shown only if it confirms it is loaded and the load was a first load or a show
        // was pending. Clearing showPending makes one pending request lead to one display.
        if (interstitialAd.isAdLoaded() && (firstLoad || manager.showPending)) {
            interstitialAd.show();
            manager.showPending = false;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
