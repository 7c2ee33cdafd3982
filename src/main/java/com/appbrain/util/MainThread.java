/*
 * Static helpers for code tied to the Android main thread: posting delayed work to the main
 * looper, warning through Checks (without throwing) when a caller is on another thread, walking
 * context wrappers down to an activity, and reading the screen size class.
 */
package com.appbrain.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public final class MainThread {
  /** Runs r on the main thread after delayMs. */
  public static void postDelayed(Runnable r, long delayMs) {
    new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
  }

  public static void checkMainThread() {
    Checks.check(Looper.myLooper() == Looper.getMainLooper(), "Not on the main thread");
  }

  /** The activity the context is or wraps, or null. */
  public static Activity findActivity(Context context) {
    // Peels one ContextWrapper layer per pass; reaching a base context that is not a wrapper ends
    // the loop and gives null.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) return (Activity) context;
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public static boolean isLargeScreen(Context context) {
    // The masked size values are ordered constants, so comparing with >= LARGE also accepts XLARGE
    // screens.
    int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
}
