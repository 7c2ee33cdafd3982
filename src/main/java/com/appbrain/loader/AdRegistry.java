package com.appbrain.loader;

import com.appbrain.AdId;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.proto.Mediation.MediationConfig;
import com.appbrain.util.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the mediation config of an ad into its ad options, in a weighted waterfall order.
 */
final class AdRegistry {
  private static final AdRegistry instance = new AdRegistry();

  static AdRegistry getInstance() {
    return instance;
  }

  /** Without a config cache (init not called) the listener gets an empty list. */
  final void requestOptions(AdId adId, AdType type, final OptionListener listener) {
    MediationConfigCache cache = MediationConfigCache.getInstance();
    if (cache == null) {
      listener.onOptions(new ArrayList());
      return;
    }
    cache.fetchConfig(adId, type, new Callback() {
      @Override
      public final void onResult(Object config) {
        AdNetworkWaterfall waterfall = new AdNetworkWaterfall();
        waterfall.setConfig((MediationConfig) config);
        List options = new ArrayList();
        for (Object option = waterfall.pickNetwork(); option != null; option = waterfall.pickNetwork()) {
          options.add(option);
        }
        listener.onOptions(options);
      }
    });
  }
}
