/*
 * Parses the update answer, whose settings are key and value lists paired by index and read
 * through getters.
 */
package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/** The "up" answer: the settings as pairs, 1 keys and 2 values. */
public final class UpdateResponse extends ProtoMessage {
  private static final UpdateResponse DEFAULT = new UpdateResponse();

  public static UpdateResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (UpdateResponse) DEFAULT.parse(bytes);
  }

  public int getSettingCount() {
    // Counts keys only. Values pair by index: when field 2 is absent each value reads "", and when
    // it is shorter than the keys a read past its end throws.
    return count(1);
  }

  public String getSettingKey(int index) {
    return getString(1, index);
  }

  public String getSettingValue(int index) {
    return getString(2, index);
  }
}
