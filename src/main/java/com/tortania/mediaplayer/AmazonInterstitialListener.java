/*
 * Relays Amazon interstitial events to the InterstitialManager. A successful load notifies the
 * listener and shows the ad when needed. A failure advances the manager to its next configured
 * source.
 */
package com.tortania.mediaplayer;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

class AmazonInterstitialListener extends DefaultAdListener {

    final InterstitialManager manager;
    final boolean firstLoad;

    AmazonInterstitialListener(InterstitialManager manager, boolean firstLoad) {
        super();
        this.manager = manager;
        this.firstLoad = firstLoad;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        // The SDK reports a generic Ad, so it is cast back to the interstitial type that
        // InterstitialManager created.
        InterstitialAd interstitialAmazon = (InterstitialAd) ad;
        if (manager.listener != null) manager.listener.onLoaded();
        // Shows when this was a first load or a show was requested meanwhile. Clearing showPending
        // makes one request produce one display. onShown is reported right after showAd, because
        // this listener has no separate display event.
        if (firstLoad || manager.showPending) {
            interstitialAmazon.showAd();
            manager.showPending = false;
            if (manager.listener != null) manager.listener.onShown();
        }
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        manager.advance();
    }
}
