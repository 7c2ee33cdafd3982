/*
 * Relays AdMob banner events to the shared AdHost. A failed load hands control to the host's
 * fallback path, and a successful load is forwarded to the host's banner callback when one is set.
 */
package com.tortania.mediaplayer;

import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {

    final AdHost host;

    AdMobBannerListener(AdHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is ignored, so every failure takes the same fallback route.
        host.loadFallback();
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        if(host.bannerCallback != null) host.bannerCallback.onLoaded();
    }

}
