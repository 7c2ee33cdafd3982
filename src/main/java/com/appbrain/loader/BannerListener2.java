package com.appbrain.loader;

/**
 * Told once when a BannerLoader is done: the loaded banner, or null when none loaded.
 */
interface BannerListener2 {
  void onLoadFinished(SafeBannerAdapter banner);
}
