/*
 * Sends update requests to the API server through RpcClient and parses the replies. One instance
 * is made from the first Context given to getInstance, and its RequestFactory builds each request
 * envelope, putting client info into the update request builder.
 */
package com.appbrain.ads;

import android.content.Context;

import com.appbrain.e.Message;
import com.appbrain.e.ProtoMessage;
import com.appbrain.net.RequestException;
import com.appbrain.protocol.ClientInfo;
import com.appbrain.protocol.UpdateRequest;
import com.appbrain.protocol.UpdateRequestBuilder;
import com.appbrain.protocol.UpdateResponse;
import com.appbrain.rpc.RpcClient;
import com.appbrain.wire.RequestEnvelope;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * RPC client for update requests.
 */
public final class UpdateService extends RpcClient {
  private static UpdateService instance;
  private final RequestFactory requestFactory;

  private UpdateService(Context context) {
    super(Hosts.API_SERVER);
    requestFactory = new RequestFactory(context) {
      @Override
      public final void addClientInfo(Message.Builder builder, ClientInfo info) {
        ((UpdateRequestBuilder) builder).setClientInfo(info);
      }
    };
  }

  /**
   * Synchronized so concurrent first calls create only one instance; contexts passed on later
   * calls are ignored.
   */
  public static synchronized UpdateService getInstance(Context context) {
    if (instance == null) {
      instance = new UpdateService(context);
    }
    return instance;
  }

  final UpdateResponse fetchUpdate(
      UpdateRequest request) throws InvalidProtocolBufferException,
      RequestException {
    byte[] bytes = call(request, "up");
    // An empty reply gives null instead of an exception; AppEventSender.sendPending keeps such
    // events queued.
    return bytes == null ? null : UpdateResponse.parseFrom(bytes);
  }

  @Override
  protected final RequestEnvelope createRequest(ProtoMessage message, String host) {
    // Delegates so the factory's addClientInfo override can set the client info on the outgoing
    // UpdateRequest.
    return requestFactory.createRequest(message, host);
  }
}
