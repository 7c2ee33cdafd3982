/*
 * Turns any Appnext interstitial error into a step to the manager's next configured source; the
 * error text is ignored.
 */
package com.tortania.mediaplayer;

import com.appnext.core.callbacks.OnAdError;

class AppnextErrorListener implements OnAdError {

    final InterstitialManager manager;

    AppnextErrorListener(InterstitialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void adError(String error) {
        manager.advance();
    }

}
