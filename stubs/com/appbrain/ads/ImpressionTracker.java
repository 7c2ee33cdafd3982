// Stand-in for the AppBrain server's banner impression report; it only appends
// "impression <trackingId>" to AdServer.log.
package com.appbrain.ads;

import android.content.Context;

import com.appbrain.rpc.AdServer;

final class ImpressionTracker {
  private ImpressionTracker() {
  }

  static void report(Context context, String trackingId) {
    AdServer.log.add("impression " + trackingId);
  }
}
