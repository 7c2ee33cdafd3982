/*
 * Events an interstitial loader reports to its owner while loading and showing.
 */
package com.appbrain.loader;

interface InterstitialListener {
  void onLoaded();

  void onLoadFailed(LoadError errorType);

  void onOpened();

  void onClicked();

  void onClosed();

  void onOpenFailed(LoadError errorType);

  void onOpenTimedOut();
}
