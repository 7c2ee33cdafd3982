/*
 * Relays AdMob interstitial events to the InterstitialManager. A successful load notifies the
 * manager's listener and, for a first load, shows the ad at once. Opening reports onShown, and a
 * load failure moves the manager on to its next configured source.
 */
package com.tortania.mediaplayer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class AdMobInterstitialListener extends AdListener {

    final InterstitialManager manager;
    final boolean firstLoad;
    final InterstitialAd interstitial;

    AdMobInterstitialListener(InterstitialManager manager, boolean firstLoad, InterstitialAd interstitial) {
        super();
        this.manager = manager;
        this.firstLoad = firstLoad;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        if (manager.listener != null) manager.listener.onLoaded();
        // Only the firstLoad flag captured when the ad was created decides this; showPending is
        // neither read nor cleared here.
        if (firstLoad) {
            interstitial.show();
        }
    }

    @Override
    public void onAdOpened() {
        if(manager.listener != null) manager.listener.onShown();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.advance();
    }

}
