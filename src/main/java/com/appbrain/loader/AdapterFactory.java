/*
 * Maps a mediation ad option to a wrapped banner or interstitial adapter for that option's
 * network. It also picks which server parameter string the adapter gets. The built-in network's
 * adapters are constructed directly. Every other network's adapter is loaded by class name through
 * reflection, so when that class is absent the result is null rather than a crash. Callers treat
 * null as a failed option and move on to the next one. It also turns an ad id and type into an ad
 * proto, but only when the id matches that type.
 */
package com.appbrain.loader;

import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.data.MediationData.AdNetwork;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.appbrain.proto.AdProtos.AdProto;
import com.appbrain.proto.AdProtos.AdProto.AdType;

/**
 * Factory to create the adapters/ads.
 */
public final class AdapterFactory {
  private static final String TAG = AdapterFactory.class.getSimpleName();

  private AdapterFactory() {
  }

  /**
   * The fallback is used only on retries. On the first pick, or when no fallback is set, the
   * primary params are returned; for example, firstPick false with a fallback present returns the
   * fallback string.
   */
  static String getServerParams(AdOption adOption, boolean firstPick) {
    if (!firstPick && adOption.hasFallbackServerParams()) {
      return adOption.getFallbackServerParams();
    }
    return adOption.getServerParams();
  }

  static SafeBannerAdapter createBanner(AdOption adOption) {
    // An option with no network cannot be mapped, so it yields null just like an unsupported
    // network.
    if (!adOption.hasNetwork()) {
      return null;
    }
    AppBrainBannerAdapter adapter = null;
    AdNetwork adNetwork = adOption.getNetwork();
    switch (adNetwork) {
      case APPBRAIN:
        adapter = new AppBrainAppBrainBannerAdapter();
        break;
      case ADMOB:
        adapter = (AppBrainBannerAdapter) instantiate(
            "com.appbrain.mediation.AdMobAppBrainBannerAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainBannerAdapter) instantiate(
            "com.appbrain.mopub.MoPubAppBrainBannerAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainBannerAdapter) instantiate(
            "com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainBannerAdapter) instantiate(
            "com.appbrain.facebook.FacebookAppBrainBannerAdapter");
        break;
      // Networks with no banner case here, such as CHARTBOOST, leave adapter null and so return
      // null.
      default:
    }
    // The wrapper makes every later adapter call catch and log its own exceptions.
    return adapter == null ? null : new SafeBannerAdapter(adapter, adNetwork);
  }

  static SafeInterstitialAdapter createInterstitial(AdOption adOption, AdId adId) {
    if (!adOption.hasNetwork()) {
      return null;
    }
    AppBrainInterstitialAdapter adapter = null;
    AdNetwork adNetwork = adOption.getNetwork();
    switch (adNetwork) {
      case APPBRAIN:
        // Only the built-in adapter receives the ad id; reflected adapters are built with their
        // no-arg constructor.
        adapter = new AppBrainAppBrainInterstitialAdapter(adId);
        break;
      case ADMOB:
        adapter = (AppBrainInterstitialAdapter) instantiate(
            "com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
        break;
      case CHARTBOOST:
        adapter = (AppBrainInterstitialAdapter) instantiate(
            "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainInterstitialAdapter) instantiate(
            "com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainInterstitialAdapter) instantiate(
            "com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainInterstitialAdapter) instantiate(
            "com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
        break;
      default:
    }
    return adapter == null ? null : new SafeInterstitialAdapter(adapter, adNetwork);
  }

  static AdProto toProto(AdId adId, AdType type) {
    // Stays false for any type other than BANNER or INTERSTITIAL, so such types always produce
    // null.
    boolean valid = false;
    switch (type) {
      case BANNER:
        valid = adId.isBannerId();
        break;
      case INTERSTITIAL:
        valid = adId.isInterstitialId();
        break;
      default:
        break;
    }
    if (!valid) {
      new StringBuilder().append("AdId ").append(adId).append(" can not be converted to a proto "
        + "with type ").append(type);
      return null;
    } else {
      // The proto carries only the type and the id's index.
      return AdProto.newBuilder().setType(type).setIndex(adId.getIndex()).build();
    }
  }

  private static Object instantiate(String className) {
    try {
      // Catching Throwable turns a missing class, a missing no-arg constructor or an exception in
      // the constructor into a logged null.
      return Class.forName(className).newInstance();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + e);
    }
    return null;
  }
}
