/*
 * Connects the controller's image download to the AdHost. On success it adds the controller's
 * current banner view to the banner container, then notifies the host's banner callback. On
 * failure it asks the host for its fallback.
 */
package com.tortania.mediaplayer;

class BannerLoadCallback implements AdCallback {

    final AdHost host;

    BannerLoadCallback(AdHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onLoaded() {
        host.bannerContainer.addView(host.bannerController.getBannerView());
        if(host.bannerCallback != null) host.bannerCallback.onLoaded();
    }

    @Override
    public void onFailed() {
        host.loadFallback();
    }
}
