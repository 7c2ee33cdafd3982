/*
 * Connects a banner host to a single BannerLoader, created on the first request made while the
 * host is shown. The loaded banner's view fills the host, and the config is told whether a banner
 * came. Activity callbacks flow in between onAttached, which registers with ActivityTracker, and
 * onDetached, which unregisters. They reach the loader only once it exists.
 */
package com.appbrain.loader;

import android.widget.FrameLayout;

import com.appbrain.ads.ActivityListener;
import com.appbrain.ads.ActivityTracker;
import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.BannerDelegate;

/**
 * Drives a banner with an ad id through the mediation waterfall of BannerLoader, and pauses,
 * resumes and destroys the loaded banner with the host's activity.
 */
public final class MediatedBannerDelegate implements BannerDelegate, ActivityListener {
  private final BannerDelegate.Host host;
  private final BannerConfig config;
  private BannerLoader loader;

  public MediatedBannerDelegate(BannerDelegate.Host host, BannerConfig config) {
    this.host = host;
    this.config = config;
  }

  @Override
  public final void requestAd() {
    // One waterfall per banner; it shows the first banner that loads.
    if (loader == null) {
      loader = BannerLoader.create(host.getContext(), config.getAdId(), new BannerLoadListener() {
        @Override
        public final void onLoadFinished(SafeBannerAdapter banner) {
          if (banner != null) {
            host.setContent(banner.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          }
          // The config is told in both cases; a null banner means no option loaded.
          config.notifyRequestDone(banner != null);
        }
      });
    }
  }

  @Override
  public final void onVisibilityChanged() {
    // A hidden host makes no request; it waits until it becomes shown.
    if (host.isShown()) {
      requestAd();
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sizing is left to the host's default measuring.
    host.superMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final void onAttached() {
    ActivityTracker.registerForContext(host.getContext(), this);
  }

  @Override
  public final void onDetached() {
    ActivityTracker.unregister(this);
  }

  @Override
  public final void onResume() {
    // The null checks are needed because lifecycle events can arrive before any request has been
    // made.
    if (loader != null) {
      loader.resume();
    }
  }

  @Override
  public final void onPause() {
    if (loader != null) {
      loader.pause();
    }
  }

  @Override
  public final void onDestroy() {
    if (loader != null) {
      loader.destroy();
    }
  }
}
