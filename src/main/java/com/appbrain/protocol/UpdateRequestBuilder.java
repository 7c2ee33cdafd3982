/*
 * Sets the client info of an UpdateRequest and appends its app events.
 */
package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;

public final class UpdateRequestBuilder extends ProtoMessage.Builder {
  UpdateRequestBuilder(ProtoMessage message) {
    super(message);
  }

  public UpdateRequestBuilder setClientInfo(ClientInfo value) {
    message.set(1, value);
    return this;
  }

  public UpdateRequestBuilder addAppEvent(AppEvent value) {
    // add appends, so repeated calls keep every event in call order, where set would keep only the
    // last.
    message.add(2, value);
    return this;
  }
}
