// Stand-in for the AppBrain server's report of interstitial content events (created, dismissed,
// failed); it only appends "event <aid> <EVENT>" to AdServer.log.
package com.appbrain.ads;

import com.appbrain.rpc.AdServer;

final class AdEventReporter {
  private AdEventReporter() {
  }

  static void report(int adId, AdEvent event) {
    AdServer.log.add("event " + adId + " " + event);
  }
}
