package com.appbrain.protocol;

import com.appbrain.e.l;

public final class UpdateRequestBuilder extends l.B {
  UpdateRequestBuilder(l message) {
    super(message);
  }

  public UpdateRequestBuilder setClientInfo(ClientInfo value) {
    m.set(1, value);
    return this;
  }

  public UpdateRequestBuilder addAppEvent(AppEvent value) {
    m.add(2, value);
    return this;
  }
}
