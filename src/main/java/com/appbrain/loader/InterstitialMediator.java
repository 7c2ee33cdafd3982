package com.appbrain.loader;

import android.app.Activity;

import com.appbrain.AdId;
import com.appbrain.ads.ActivityListener;
import com.appbrain.ads.ActivityTracker;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.proto.AdProtos.AdProto.AdType;

import java.util.List;

/**
 * Runs one interstitial waterfall for an activity: loads the options one at a time, shows the
 * first that loads, and drops the rest when it closes or the activity is destroyed.
 */
public final class InterstitialMediator implements InterstitialListener, ActivityListener {
  private final Activity activity;
  private final AdId adId;
  private final AdOptionQueue adOptions = new AdOptionQueue();
  private final InterstitialQueue queue = new InterstitialQueue();
  private boolean firstPick = true;

  private InterstitialMediator(Activity activity, AdId adId) {
    this.activity = activity;
    this.adId = adId;
  }

  public static void show(Activity activity, AdId adId) {
    final InterstitialMediator mediator = new InterstitialMediator(activity, adId);
    ActivityTracker.registerForContext(activity, mediator);
    AdRegistry.getInstance().requestOptions(adId, AdType.INTERSTITIAL, new OptionListener() {
      @Override
      public final void onOptions(List options) {
        mediator.adOptions.setOptions(options);
        mediator.loadNext();
      }
    });
  }

  /** Options whose network has no adapter here are skipped. */
  final void loadNext() {
    for (AdOption option = adOptions.next(); option != null; option = adOptions.next()) {
      SafeInterstitialAdapter adapter = AdapterFactory.createInterstitial(option, adId);
      if (adapter != null) {
        InterstitialLoader loader = new InterstitialLoader(activity, adapter, option, this);
        queue.add(loader);
        loader.requestAd(firstPick);
        return;
      }
    }
    // No options left: a timed-out load may still arrive, otherwise everything is dropped.
    if (!queue.hasTimedOut()) {
      queue.clear();
    }
  }

  @Override
  public final void onLoaded() {
    queue.select();
    InterstitialLoader loader = queue.claim();
    if (loader != null) {
      loader.show();
    }
  }

  @Override
  public final void onLoadFailed(LoadError errorType) {
    firstPick = false;
    if (!queue.hasActive() && !queue.hasSelection()) {
      loadNext();
    }
  }

  @Override
  public final void onOpened() {
    // Shown: nothing more to load.
  }

  @Override
  public final void onClicked() {
    // The ad network handles its own click.
  }

  @Override
  public final void onClosed() {
    queue.clear();
  }

  @Override
  public final void onOpenFailed(LoadError errorType) {
    queue.clear();
  }

  @Override
  public final void onOpenTimedOut() {
    // The loader keeps waiting for a late open or close.
  }

  @Override
  public final void onResume() {
    // Interstitials are not paused.
  }

  @Override
  public final void onPause() {
    // Interstitials are not paused.
  }

  @Override
  public final void onDestroy() {
    queue.clear();
  }
}
