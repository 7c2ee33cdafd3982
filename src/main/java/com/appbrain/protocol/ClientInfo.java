package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;

/** The client sending a request: 1 package name, 2 API level. */
public final class ClientInfo extends ProtoMessage {
  public static ClientInfo create(String packageName, int apiLevel) {
    ClientInfo info = new ClientInfo();
    info.set(1, packageName);
    info.set(2, apiLevel);
    return info;
  }
}
