/*
 * Relays AppBrain banner results to the shared AdHost. An available ad is forwarded to the host's
 * banner callback if set, and an unavailable one triggers the host's fallback.
 */
package com.tortania.mediaplayer;

import com.appbrain.BannerListener;

class AppBrainBannerListener implements BannerListener {

    final AdHost host;

    AppBrainBannerListener(AdHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onAdRequestDone(boolean adAvailable) {
        if(adAvailable && host.bannerCallback != null) {
            host.bannerCallback.onLoaded();
        }
        // This runs whether or not a banner callback exists, so a missing callback never blocks
        // the fallback.
        if(!adAvailable) host.loadFallback();
    }

    @Override
    public void onClick() {

    }

}
