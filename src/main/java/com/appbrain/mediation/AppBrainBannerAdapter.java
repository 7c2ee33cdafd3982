package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import com.appbrain.loader.LoadError;

/**
 * A banner of one ad network, as the mediation loader drives it.
 */
public interface AppBrainBannerAdapter {
  interface BannerListener {
    void onAdLoaded();

    void onAdFailed(LoadError error);
  }

  /** Starts loading with the option's server params; false when the load could not start. */
  boolean loadBanner(Context context, String serverParams, BannerListener listener);

  View getView();

  void onPause();

  void onResume();

  void onDestroy();
}
