/*
 * Wraps an interstitial adapter so each call catches any Throwable and logs it with the network
 * name; show and request report such failures as false.
 */
package com.appbrain.loader;

import android.content.Context;
import android.util.Log;

import com.appbrain.data.MediationData.AdNetwork;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

/**
 * Calls interstitial adapter methods within a try/catch.
 */
final class SafeInterstitialAdapter {
  private final AppBrainInterstitialAdapter adapter;
  private final AdNetwork network;

  SafeInterstitialAdapter(AppBrainInterstitialAdapter adapterImpl, AdNetwork network) {
    adapter = adapterImpl;
    this.network = network;
  }

  final boolean show() {
    boolean result = false;
    try {
      result = adapter.showInterstitial();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " + network + ", " + e);
    }
    return result;
  }

  final boolean request(Context context, String params,
      AppBrainInterstitialAdapter.InterstitialListener listener) {
    boolean result = false;
    try {
      adapter.requestInterstitialAd(context, params, listener);
      // The request method returns nothing, so true here only means it did not throw; the actual
      // load result arrives through the listener callbacks.
      result = true;
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: " + network + ", " + e);
    }
    return result;
  }

  final void destroy() {
    try {
      // A failed destroy is only logged; the caller carries on as if it succeeded.
      adapter.onDestroy();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Error destroying interstitial: " + network + ", " + e);
    }
  }
}
