package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import com.appbrain.AppBrainBanner;
import com.appbrain.loader.LoadError;

/**
 * AppBrain's own banner as a mediation option: a mediated AppBrainBanner with the option's server
 * params as its placement.
 */
public final class AppBrainAppBrainBannerAdapter implements AppBrainBannerAdapter {
  private AppBrainBanner banner;

  @Override
  public final boolean loadBanner(Context context, String serverParams, final BannerListener listener) {
    banner = new AppBrainBanner(context);
    banner.setMediation(serverParams);
    banner.setBannerListener(new com.appbrain.BannerListener() {
      @Override
      public final void onAdRequestDone(boolean adAvailable) {
        if (adAvailable) {
          listener.onAdLoaded();
        } else {
          listener.onAdFailed(LoadError.NO_FILL);
        }
      }

      @Override
      public final void onClick() {
        // The banner opens its own click.
      }
    });
    banner.requestAd();
    return true;
  }

  @Override
  public final View getView() {
    return banner;
  }

  @Override
  public final void onPause() {
    // An AppBrain banner has nothing running to pause.
  }

  @Override
  public final void onResume() {
    // An AppBrain banner has nothing running to resume.
  }

  @Override
  public final void onDestroy() {
    // An AppBrain banner holds nothing to release.
  }
}
