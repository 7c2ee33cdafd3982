/*
 * Relays Facebook banner events to the shared AdHost. An error triggers the host's fallback, and a
 * successful load is forwarded to the host's banner callback when set. Clicks and impressions are
 * ignored.
 */
package com.tortania.mediaplayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {

    final AdHost host;

    FacebookBannerListener(AdHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        host.loadFallback();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if(host.bannerCallback != null) host.bannerCallback.onLoaded();
    }

}
