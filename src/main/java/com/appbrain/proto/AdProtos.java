/*
 * Holds two small messages. AdProto is built only through its builder, with an AdType in field 1
 * and an int index in field 2. Icon is read-only and keeps its URL in field 1.
 */
package com.appbrain.proto;

import com.appbrain.e.ProtoMessage;

public final class AdProtos {
  private AdProtos() {
  }

  /** Which ad is asked for: type (1) and index (2). */
  public static final class AdProto extends ProtoMessage {
    public enum AdType {
      BANNER, INTERSTITIAL
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
      Builder() {
        super(new AdProto());
      }

      public Builder setType(AdType type) {
        // The enum is written as its ordinal, BANNER as 0 and INTERSTITIAL as 1, so reordering the
        // constants changes the wire value.
        message.set(1, type);
        return this;
      }

      public Builder setIndex(int index) {
        message.set(2, index);
        return this;
      }

      public AdProto build() {
        // Returns the builder's own message, not a copy.
        return (AdProto) message;
      }
    }
  }

  /** An ad's icon; field 1 is its URL. */
  public static final class Icon extends ProtoMessage {
    private static final Icon DEFAULT = new Icon();

    public static Icon getDefaultInstance() {
      // A shared empty instance; getIcon uses it as parser and as the value for an absent icon,
      // whose URL reads as "".
      return DEFAULT;
    }

    public String getUrl() {
      return getString(1, 0);
    }
  }
}
