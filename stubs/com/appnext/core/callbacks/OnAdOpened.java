package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK's ad opened callback.
 */
public interface OnAdOpened {
    void adOpened();
}
