/*
 * Reads and writes an install record on top of ProtoMessage. newBuilder starts from an empty
 * record, toBuilder from a copy, and parseFrom parses through the shared default instance. Field 6
 * holds a nested InstallInfo that is parsed on first read. The builder sets only fields 1 to 4.
 */
package com.appbrain.proto;

import com.appbrain.e.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A tracked install: 1 click time, 2 status, 3 extra params, 4 pub info; the legacy click record
 * keeps 5 package name and is nested as 6 app event.
 */
public final class InstallInfo extends ProtoMessage {
  private static final InstallInfo DEFAULT = new InstallInfo();

  public static InstallInfo getDefaultInstance() {
    return DEFAULT;
  }

  public static Builder newBuilder() {
    return new Builder(new InstallInfo());
  }

  public static InstallInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    // DEFAULT only acts as the parser; parse returns a new InstallInfo and leaves DEFAULT empty.
    return (InstallInfo) DEFAULT.parse(bytes);
  }

  @Override
  public Builder toBuilder() {
    // Returns the typed Builder so its setters are reachable; working on a copy keeps this record
    // unchanged.
    return new Builder(copy());
  }

  public long getClickTime() {
    return getLong(1, 0);
  }

  public boolean hasStatus() {
    return has(2);
  }

  public int getStatus() {
    // The parsed varint is narrowed to int. An absent status also reads as 0, so hasStatus is the
    // way to tell the two apart.
    return (int) getLong(2, 0);
  }

  public String getExtraParams() {
    return getString(3, 0);
  }

  public String getPubInfo() {
    return getString(4, 0);
  }

  public String getPackageName() {
    return getString(5, 0);
  }

  public boolean hasAppEvent() {
    return has(6);
  }

  public InstallInfo getAppEvent() {
    // An absent event gives the shared empty DEFAULT; a present one is parsed once and cached.
    return getMessage(6, 0, DEFAULT);
  }

  public static final class Builder extends ProtoMessage.Builder {
    Builder(ProtoMessage message) {
      super(message);
    }

    public Builder setClickTime(long value) {
      message.set(1, value);
      return this;
    }

    public Builder setStatus(int value) {
      message.set(2, value);
      return this;
    }

    public Builder setExtraParams(String value) {
      message.set(3, value);
      return this;
    }

    public Builder setPubInfo(String value) {
      message.set(4, value);
      return this;
    }

    public InstallInfo build() {
      return (InstallInfo) message;
    }
  }
}
