package com.appbrain.mopub;

import android.content.Context;
import android.view.View;

import com.appbrain.mediation.AppBrainBannerAdapter;

/** A test network, loaded by AdapterFactory by this name, whose banner never finishes loading. */
public class MoPubAppBrainBannerAdapter implements AppBrainBannerAdapter {
  public static boolean destroyed;

  @Override
  public boolean loadBanner(Context context, String serverParams, BannerListener listener) {
    destroyed = false;
    return true;
  }

  @Override
  public View getView() {
    return null;
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onDestroy() {
    destroyed = true;
  }
}
