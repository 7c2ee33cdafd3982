/*
 * Callback used by showCrossPromo when the cross promotion was not ready. Once it loads, it is
 * shown if it reports ready. Failure goes straight to the manager's listener as onFailed instead
 * of advancing the interstitial chain.
 */
package com.tortania.mediaplayer;

class CrossPromoFallbackListener implements InterstitialCallback {

    final InterstitialManager manager;

    CrossPromoFallbackListener(InterstitialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onLoaded() {
        if(manager.listener != null) manager.listener.onLoaded();
        // No firstLoad or showPending check here: the user asked for the promotion explicitly, so
        // it is shown as soon as it is ready.
        if (manager.crossPromo.isReady()) {
            manager.crossPromo.show();
        }
    }

    @Override
    public void onFailed() {
        if(manager.listener != null) manager.listener.onFailed();
    }

    @Override
    public void onShown() {
        if(manager.listener != null) manager.listener.onShown();
    }

}
