/*
 * Forwards Appnext's opened event to the manager's listener as onShown, the display signal the
 * other networks' listeners also send.
 */
package com.tortania.mediaplayer;

import com.appnext.core.callbacks.OnAdOpened;

class AppnextOpenedListener implements OnAdOpened {

    final InterstitialManager manager;

    AppnextOpenedListener(InterstitialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void adOpened() {
        if (manager.listener != null) manager.listener.onShown();
    }
}
