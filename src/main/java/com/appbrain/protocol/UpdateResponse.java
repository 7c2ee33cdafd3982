package com.appbrain.protocol;

import com.appbrain.e.l;
import com.google.protobuf.InvalidProtocolBufferException;

/** The "up" answer: the settings as pairs, 1 keys and 2 values. */
public final class UpdateResponse extends l {
  private static final UpdateResponse DEFAULT = new UpdateResponse();

  public static UpdateResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (UpdateResponse) DEFAULT.a(bytes);
  }

  public int getSettingCount() {
    return count(1);
  }

  public String getSettingKey(int index) {
    return s(1, index);
  }

  public String getSettingValue(int index) {
    return s(2, index);
  }
}
