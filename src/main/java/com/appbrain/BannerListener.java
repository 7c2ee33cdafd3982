/*
 * Receives whether a banner's ad request found an ad, and its clicks.
 */
package com.appbrain;

public interface BannerListener {

    void onAdRequestDone(boolean adAvailable);

    void onClick();
}
