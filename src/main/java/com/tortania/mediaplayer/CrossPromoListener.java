/*
 * Callback set by InterstitialManager when the cross promotion is the current entry of the
 * interstitial chain. It shows on load for a first load or a pending show, and hands failures back
 * to the chain.
 */
package com.tortania.mediaplayer;

class CrossPromoListener implements InterstitialCallback {

    final InterstitialManager manager;
    final boolean firstLoad;

    CrossPromoListener(InterstitialManager manager, boolean firstLoad) {
        super();
        this.manager = manager;
        this.firstLoad = firstLoad;
    }

    @Override
    public void onLoaded() {
        if(manager.listener != null) manager.listener.onLoaded();
        if (firstLoad || manager.showPending) {
            manager.crossPromo.show();
            manager.showPending = false;
        }
    }

    @Override
    public void onFailed() {
        // Continues with the next configured source, matching the network listeners' failure
        // handling.
        manager.advance();
    }

    @Override
    public void onShown() {
        if(manager.listener != null) manager.listener.onShown();
    }

}
