package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK's ad error callback.
 */
public interface OnAdError {
    void adError(String error);
}
