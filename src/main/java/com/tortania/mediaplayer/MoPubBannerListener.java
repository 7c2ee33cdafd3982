/*
 * Relays MoPub banner events to the shared AdHost. A loaded banner is forwarded to the host's
 * banner callback if set, and a failed one, whatever its error code, triggers the host's fallback.
 */
package com.tortania.mediaplayer;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MoPubBannerListener implements MoPubView.BannerAdListener {

    final AdHost host;

    MoPubBannerListener(AdHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        if(host.bannerCallback != null) host.bannerCallback.onLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        host.loadFallback();
    }

    /**
     * Clicks, expansion and collapse need no handling, so these stay empty.
     */
    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

}
