/*
 * Defines the request sent for ads or a mediation config, and the config that comes back.
 * AdRequest is built through its builder. MediationConfig is parsed with parseFrom and read
 * through index-paired getters: option i goes with weight i. Nested options are parsed lazily on
 * first access.
 */
package com.appbrain.proto;

import com.appbrain.data.MediationData;
import com.appbrain.e.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Mediation {
  private Mediation() {
  }

  /** A request for ads or a mediation config: ad (1), previous config id (2), placement (3). */
  public static final class AdRequest extends ProtoMessage {
    public static Builder newBuilder() {
      return new Builder();
    }

    public String getPreviousConfigId() {
      return getString(2, 0);
    }

    public static final class Builder extends ProtoMessage.Builder {
      Builder() {
        super(new AdRequest());
      }

      public Builder setAd(AdProtos.AdProto ad) {
        // The nested AdProto is kept as an object and serialized as length-delimited bytes when
        // the request is written.
        message.set(1, ad);
        return this;
      }

      public Builder setPreviousConfigId(String id) {
        message.set(2, id);
        return this;
      }

      public Builder setPlacement(String placement) {
        message.set(3, placement);
        return this;
      }

      public AdRequest build() {
        return (AdRequest) message;
      }
    }
  }

  /** A mediation config: options (1) with their weights (2), validity seconds (3), id (4). */
  public static final class MediationConfig extends ProtoMessage {
    public static MediationConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (MediationConfig) new MediationConfig().parse(data);
    }

    public int getOptionCount() {
      // Counts options only; weights are separate values in field 2, matched to options by index.
      return count(1);
    }

    public MediationData.AdOption getOption(int i) {
      // The new AdOption only parses; the parsed option replaces its bytes, so later calls return
      // that same object.
      return getMessage(1, i, new MediationData.AdOption());
    }

    public float getWeight(int i) {
      // When field 2 is absent every weight reads 0; when it is present but shorter than the
      // option list, List.get throws.
      return getFloat(2, i);
    }

    public int getValiditySeconds() {
      // Reads 0 when the config carries no validity.
      return (int) getLong(3, 0);
    }

    public String getConfigId() {
      return getString(4, 0);
    }
  }
}
