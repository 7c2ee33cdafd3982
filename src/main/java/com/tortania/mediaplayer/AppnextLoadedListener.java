/*
 * Handles Appnext's load callback for the one Interstitial it was built with. The manager's
 * listener always hears onLoaded. The ad is shown only if it reports itself loaded and either this
 * was a first load or a show is pending, which clears the pending flag.
 */
package com.tortania.mediaplayer;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

class AppnextLoadedListener implements OnAdLoaded {

    final InterstitialManager manager;
    final Interstitial ad;
    final boolean firstLoad;

    AppnextLoadedListener(InterstitialManager manager, Interstitial ad, boolean firstLoad) {
        super();
        this.manager = manager;
        this.ad = ad;
        this.firstLoad = firstLoad;
    }

    @Override
    public void adLoaded() {
        if (manager.listener != null) manager.listener.onLoaded();
        if (ad.isAdLoaded() && (firstLoad || manager.showPending)) {
            ad.showAd();
            manager.showPending = false;
        }
    }

}
