/*
 * Reports the outcome of a banner or image load: onLoaded when content arrived, onFailed when it
 * did not.
 */
package com.tortania.mediaplayer;

public interface AdCallback {

    void onLoaded();
    void onFailed();

}
