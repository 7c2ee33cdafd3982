package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK's ad loaded callback.
 */
public interface OnAdLoaded {
    void adLoaded();
}
