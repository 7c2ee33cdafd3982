/*
 * Holds an update request made of client info and a list of app events. It is built with
 * newBuilder or toBuilder and read back after parseFrom through an indexed event getter.
 */
package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/** The "up" request: 1 client info, 2 app events. */
public final class UpdateRequest extends ProtoMessage {
  private static final UpdateRequest DEFAULT = new UpdateRequest();

  public static UpdateRequestBuilder newBuilder() {
    return new UpdateRequestBuilder(new UpdateRequest());
  }

  public static UpdateRequest parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (UpdateRequest) DEFAULT.parse(bytes);
  }

  @Override
  public UpdateRequestBuilder toBuilder() {
    return new UpdateRequestBuilder(copy());
  }

  public int getAppEventCount() {
    return count(2);
  }

  public AppEvent getAppEvent(int index) {
    // Events added through the builder are already AppEvent objects and are returned as they are.
    // Parsed ones are decoded on first read by the throwaway AppEvent.
    return getMessage(2, index, new AppEvent());
  }
}
