/*
 * Wraps a request for sending as a ProtoMessage with the host in field 1 and the serialized
 * request in field 2; parseFrom reads bytes back through a shared empty instance and getPayload
 * returns field 2.
 */
package com.appbrain.wire;

import com.appbrain.e.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/** What goes over the wire: 1 the server's host, 2 the request message's bytes. */
public final class RequestEnvelope extends ProtoMessage {
  private static final RequestEnvelope DEFAULT = new RequestEnvelope();

  public static RequestEnvelope create(String host, byte[] payload) {
    RequestEnvelope envelope = new RequestEnvelope();
    envelope.set(1, host);
    envelope.set(2, payload);
    return envelope;
  }

  public static RequestEnvelope parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (RequestEnvelope) DEFAULT.parse(bytes);
  }

  public byte[] getPayload() {
    return bytes(2);
  }
}
