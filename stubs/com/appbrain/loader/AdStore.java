// Stand-in for the AppBrain server's mediation reports: each mediated request gets an id, and its
// errors, load, no fill and destruction are appended to AdServer.log.
package com.appbrain.loader;

import android.content.Context;

import com.appbrain.AdId;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.rpc.AdServer;

final class AdStore {
  private static final AdStore instance = new AdStore();
  private int requests;

  static AdStore getInstance(Context context) {
    return instance;
  }

  final String startRequest(AdId adId, AdType type) {
    String id = "req" + ++requests;
    AdServer.log.add("med start " + id + " " + adId + " " + type);
    return id;
  }

  final void reportError(String request, int optionId, LoadError error) {
    AdServer.log.add("med error " + request + " " + optionId + " " + error);
  }

  final void reportLoaded(String request, int optionId) {
    AdServer.log.add("med loaded " + request + " " + optionId);
  }

  final void reportNoFill(String request) {
    AdServer.log.add("med nofill " + request);
  }

  final void reportDestroyed(String request) {
    AdServer.log.add("med destroyed " + request);
  }
}
