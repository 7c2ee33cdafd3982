package com.appbrain.loader;

/**
 * State of one banner load in BannerLoader: LOADING until it loads, fails or times out; WAITING
 * after a timeout while it may still load; LOADED once it won; CANCELLED once dropped.
 */
enum BannerState {
  LOADING,
  WAITING,
  LOADED,
  CANCELLED,
}
