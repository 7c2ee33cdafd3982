/*
 * Reports progress of an interstitial request: an ad loaded, no ad could be loaded, or an ad was
 * displayed.
 */
package com.tortania.mediaplayer;

public interface InterstitialCallback {

    void onLoaded();
    void onFailed();
    void onShown();

}
