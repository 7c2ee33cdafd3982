/*
 * Relays MoPub interstitial events to the InterstitialManager. A load notifies the listener and
 * may show the ad, and the shown event reports onShown. A failure advances to the next configured
 * source.
 */
package com.tortania.mediaplayer;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final InterstitialManager manager;
    final boolean firstLoad;

    MoPubInterstitialListener(InterstitialManager manager, boolean firstLoad) {
        super();
        this.manager = manager;
        this.firstLoad = firstLoad;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        if (manager.listener != null) manager.listener.onLoaded();
        // The ad is shown only when MoPub reports it ready and this was a first load or a show is
        // pending. showPending is then cleared so one request causes one display.
        if (interstitial.isReady() && (firstLoad || manager.showPending)) {
            interstitial.show();
            manager.showPending = false;
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        manager.advance();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // onShown is sent from MoPub's own display event rather than right after show, so it
        // reflects an actual display.
        if (manager.listener != null) manager.listener.onShown();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    /**
     * Dismissal and clicks are not forwarded, so the manager's listener hears nothing after the ad
     * is shown.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

}
