package com.appbrain.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs the next app event send; a new schedule replaces the pending one. */
final class UpdateScheduler {
  private static Handler handler;
  private static Runnable pending;

  /** Sends after delayMs; a negative delay means nothing is left to send. */
  static synchronized void schedule(final Context context, long delayMs) {
    if (delayMs < 0) return;
    if (handler != null) handler.removeCallbacks(pending);
    handler = new Handler(Looper.getMainLooper());
    pending = () -> AppEventSender.getInstance().sendNow(context, () -> { });
    handler.postDelayed(pending, delayMs);
  }
}
