/*
 * Drives one interstitial adapter through a state machine. requestAd moves from null to LOADING,
 * the adapter's load callback moves to LOADED, show moves to OPENING, then comes OPENED, and a
 * close or failure ends in DESTROYED. Each adapter callback is checked against the states it is
 * valid in, and out-of-order callbacks are ignored. Posted timeouts report a slow load or a slow
 * opening to the listener without destroying the adapter, so a late result is still accepted.
 */
package com.appbrain.loader;

import android.content.Context;

import com.appbrain.ads.RemoteConfig;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.appbrain.util.MainThread;

import java.util.EnumSet;
import java.util.Set;

/**
 * Handles the loading and showing of a single interstitial ad.
 */
class InterstitialLoader implements AppBrainInterstitialAdapter.InterstitialListener {
  static final String TAG = InterstitialLoader.class.getSimpleName();
  final InterstitialListener listener;
  private final Context context;
  private final SafeInterstitialAdapter adapter;
  final AdOption adOption;
  /**
   * Null until requestAd runs; only requestAd moves it out of null.
   */
  InterstitialState state;
  private final long loadTimeoutMs;
  private final long shownTimeoutMs;

  InterstitialLoader(Context context,
      SafeInterstitialAdapter adapter,
      AdOption adOption,
      InterstitialListener listener) {
    this.context = context;
    this.adapter = adapter;
    this.adOption = adOption;
    this.listener = listener;
    loadTimeoutMs = RemoteConfig.getInstance().getLong("medinloti", 5000L);
    // Defaults are 5 s for loading and 3 s for opening, overridable by remote config.
    shownTimeoutMs = RemoteConfig.getInstance().getLong("medinshoti", 3000L);
  }

  private boolean checkState(Set<InterstitialState> expectedStates,
      String eventDescription) {
    // Must run on the main thread, because callbacks and posted timeouts read and write state
    // without locks.
    MainThread.checkMainThread();
    String msg = adOption.getNetwork() + " interstitial " + eventDescription;
    if (!expectedStates.contains(state)) {
      new StringBuilder().append(msg).append(", but ignoring because of unexpected state: ").append(state);
      return false;
    }
    return true;
  }

  private void onOpenFailed(LoadError error) {
    if (checkState(EnumSet.of(InterstitialState.OPENING), "failed to open: " + error)) {
      destroy();
      listener.onOpenFailed(error);
    }
  }

  final AdOption getAdOption() {
    return adOption;
  }

  @Override
  public final void onAdFailed(LoadError errorType) {
    // A failure while opening counts as an open failure, not a load failure.
    if (state == InterstitialState.OPENING) {
      onOpenFailed(errorType);
    } else if (checkState(
        EnumSet.of(InterstitialState.LOADING,
            InterstitialState.LOADING_TIMEOUT),
        "failed to load: " + errorType)) {
      destroy();
      // From LOADING_TIMEOUT, the listener was already told TIMEOUT and now also receives this
      // error.
      listener.onLoadFailed(errorType);
    }
  }

  final void requestAd(boolean firstPick) {
    // Each loader requests at most once; later calls return without doing anything.
    if (state != null) {
      return;
    }
    state = InterstitialState.LOADING;
    new StringBuilder().append(adOption.getNetwork()).append(" requesting ad, firstPick: ").append(firstPick);
    String serverParams = AdapterFactory.getServerParams(adOption, firstPick);
    if (!adapter.request(context, serverParams, this)) {
      // A refused request goes through onAdFailed, which ends in DESTROYED and
      // onLoadFailed(ERROR).
      onAdFailed(LoadError.ERROR);
      return;
    }
    MainThread.postDelayed(new Runnable() {
      @Override
      public final void run() {
        // The adapter keeps running after LOADING_TIMEOUT, so onAdLoaded can still move the state
        // to LOADED.
        if (state == InterstitialState.LOADING) {
          state = InterstitialState.LOADING_TIMEOUT;
          new StringBuilder().append(adOption.getNetwork()).append(" loading interstitial timed out");
          listener.onLoadFailed(LoadError.TIMEOUT);
        }
      }
    }, loadTimeoutMs);
  }

  final InterstitialState getState() {
    return state;
  }

  final boolean show() {
    // Anything not LOADED returns false without changing state.
    if (state != InterstitialState.LOADED) {
      return false;
    }
    state = InterstitialState.OPENING;
    new StringBuilder().append(adOption.getNetwork()).append(" showing interstitial");
    if (!adapter.show()) {
      onOpenFailed(LoadError.ERROR);
      return false;
    }
    MainThread.postDelayed(new Runnable() {
      @Override
      public final void run() {
        // The timeout only reports; state stays OPENING, so a later open, click or close is still
        // accepted.
        if (state == InterstitialState.OPENING) {
          new StringBuilder().append(adOption.getNetwork()).append(" showing interstitial timed out");
          listener.onOpenTimedOut();
        }
      }
    }, shownTimeoutMs);
    return true;
  }

  @Override
  public final void onAdLoaded() {
    if (checkState(
        EnumSet.of(InterstitialState.LOADING,
            InterstitialState.LOADING_TIMEOUT), "loaded")) {
      state = InterstitialState.LOADED;
      listener.onLoaded();
    }
  }

  @Override
  public final void onAdOpened() {
    if (checkState(EnumSet.of(InterstitialState.OPENING), "opened")) {
      state = InterstitialState.OPENED;
      listener.onOpened();
    }
  }

  @Override
  public final void onAdClosed() {
    if (checkState(
        EnumSet.of(InterstitialState.OPENING,
            InterstitialState.OPENED), "closed")) {
      destroy();
      listener.onClosed();
    }
  }

  @Override
  public final void onAdClicked() {
    // A click before the open callback is taken as proof of opening; the state becomes OPENED, but
    // onOpened is not sent to the listener.
    if (state == InterstitialState.OPENING) {
      state = InterstitialState.OPENED;
    }
    if (checkState(EnumSet.of(InterstitialState.OPENED), "clicked")) {
      listener.onClicked();
    }
  }

  final void destroy() {
    // Repeated calls are ignored, so the adapter is destroyed once.
    if (state != InterstitialState.DESTROYED) {
      new StringBuilder().append(adOption.getNetwork()).append(" destroying");
      state = InterstitialState.DESTROYED;
      adapter.destroy();
    }
  }
}
