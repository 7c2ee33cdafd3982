/*
 * Lifecycle stages of one interstitial loader, ending at DESTROYED.
 */
package com.appbrain.loader;

enum InterstitialState {
  LOADING,
  LOADING_TIMEOUT,
  LOADED,
  OPENING,
  OPENED,
  DESTROYED,
}
