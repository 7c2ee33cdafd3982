package com.appbrain.mediation;

import android.content.Context;

import com.appbrain.loader.LoadError;

/**
 * An interstitial of one ad network, as the mediation loader drives it.
 */
public interface AppBrainInterstitialAdapter {
  interface InterstitialListener {
    void onAdLoaded();

    void onAdFailed(LoadError error);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
  }

  void requestInterstitialAd(Context context, String serverParams, InterstitialListener listener);

  /** Shows the loaded interstitial; false when it can't be shown. */
  boolean showInterstitial();

  void onDestroy();
}
