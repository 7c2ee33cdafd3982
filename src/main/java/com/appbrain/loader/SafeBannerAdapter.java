/*
 * Wraps a banner adapter so exceptions from network code are caught and logged with the network
 * name instead of propagating to the loader.
 */
package com.appbrain.loader;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appbrain.data.MediationData.AdNetwork;
import com.appbrain.mediation.AppBrainBannerAdapter;

/**
 * Calls banner adapter methods within a try/catch.
 */
final class SafeBannerAdapter {
  private final AppBrainBannerAdapter adapter;
  private final AdNetwork network;

  SafeBannerAdapter(AppBrainBannerAdapter adapterImpl, AdNetwork network) {
    adapter = adapterImpl;
    this.network = network;
  }

  final View getView() {
    // getView is the one call without a try/catch, so its exceptions reach the caller.
    return adapter.getView();
  }

  final boolean load(Context context, String params, AppBrainBannerAdapter.BannerListener listener) {
    boolean result = false;
    try {
      // Any throw counts as a refused load, and false makes the loader move on to the next option.
      result = adapter.loadBanner(context, params, listener);
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error creating banner: " + network + ", " + e);
    }
    return result;
  }

  final void pause() {
    try {
      adapter.onPause();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + network + ", " + e);
    }
  }

  final void resume() {
    try {
      adapter.onResume();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + network + ", " + e);
    }
  }

  final void destroy() {
    try {
      adapter.onDestroy();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error destroying banner: " + network + ", " + e);
    }
  }

  @Override
  public final String toString() {
    return network + " adapter (safely wrapped)";
  }
}
