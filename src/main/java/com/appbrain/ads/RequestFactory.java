package com.appbrain.ads;

import android.content.Context;
import android.os.Build;

import com.appbrain.e.l;
import com.appbrain.e.r;
import com.appbrain.protocol.ClientInfo;
import com.appbrain.wire.RequestEnvelope;

/** Wraps a request message, with this client's info added, into the envelope sent to a host. */
abstract class RequestFactory {
  private final Context context;

  RequestFactory(Context context) {
    this.context = context;
  }

  public abstract void addClientInfo(r.a builder, ClientInfo info);

  final RequestEnvelope createRequest(l message, String host) {
    r.a builder = message.toBuilder();
    addClientInfo(builder, ClientInfo.create(context.getPackageName(), Build.VERSION.SDK_INT));
    return RequestEnvelope.create(host, builder.g().k());
  }
}
