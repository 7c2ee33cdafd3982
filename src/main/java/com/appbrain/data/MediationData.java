package com.appbrain.data;

import com.appbrain.e.ProtoMessage;

/**
 * Mediation messages: the ad networks and one ad option of a mediation config.
 */
public final class MediationData {
  private MediationData() {
  }

  public enum AdNetwork {
    APPBRAIN,
    ADMOB,
    MOPUB,
    INMOBI,
    FACEBOOK,
    CHARTBOOST,
  }

  /** Fields: 1 id, 2 network, 3 server params, 4 fallback server params. */
  public static final class AdOption extends ProtoMessage {
    public int getId() {
      return (int) getLong(1, 0);
    }

    public boolean hasNetwork() {
      return has(2);
    }

    public AdNetwork getNetwork() {
      return AdNetwork.values()[(int) getLong(2, 0)];
    }

    public String getServerParams() {
      return getString(3, 0);
    }

    public boolean hasFallbackServerParams() {
      return has(4);
    }

    public String getFallbackServerParams() {
      return getString(4, 0);
    }
  }
}
