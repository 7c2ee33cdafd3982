package com.appbrain.ads;

import android.content.Context;
import android.os.Build;

import com.appbrain.e.Message;
import com.appbrain.e.ProtoMessage;
import com.appbrain.protocol.ClientInfo;
import com.appbrain.wire.RequestEnvelope;

/** Wraps a request message, with this client's info added, into the envelope sent to a host. */
abstract class RequestFactory {
  private final Context context;

  RequestFactory(Context context) {
    this.context = context;
  }

  public abstract void addClientInfo(Message.Builder builder, ClientInfo info);

  final RequestEnvelope createRequest(ProtoMessage message, String host) {
    Message.Builder builder = message.toBuilder();
    addClientInfo(builder, ClientInfo.create(context.getPackageName(), Build.VERSION.SDK_INT));
    return RequestEnvelope.create(host, builder.build().toByteArray());
  }
}
