package com.appbrain.loader;

/**
 * Told once when a BannerLoader is done: the loaded banner, or null when none loaded.
 */
interface BannerLoadListener {
  void onLoadFinished(SafeBannerAdapter banner);
}
