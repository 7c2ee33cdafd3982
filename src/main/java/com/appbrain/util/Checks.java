package com.appbrain.util;

import android.util.Log;

public final class Checks {
  /** Logs a warning when the condition fails; never throws, so callers carry on. */
  public static void check(boolean condition, String message) {
    if (!condition) Log.w("AppBrain", message);
  }
}
