package com.appbrain.rpc;

import com.appbrain.e.ProtoMessage;
import com.appbrain.net.RequestException;
import com.appbrain.util.UrlConfig;
import com.appbrain.wire.RequestEnvelope;

/** Calls a method of the SDK's server with a message and returns the answer's bytes. */
public abstract class RpcClient {
  private final UrlConfig server;

  protected RpcClient(UrlConfig server) {
    this.server = server;
  }

  protected abstract RequestEnvelope createRequest(ProtoMessage message, String host);

  protected final byte[] call(ProtoMessage message, String method) throws RequestException {
    return AdServer.handle(method, createRequest(message, server.toString()).toByteArray());
  }
}
