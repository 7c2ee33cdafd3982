/*
 * Overrides the screen-size lookup for API 13 and up, filling the point through Display.getSize
 * instead of the width and height getters.
 */
package com.appbrain.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

@TargetApi(value = 13)
public class HoneycombMr2Compat extends HoneycombCompat {
  @Override
  public final Point getScreenSize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm == null ? null : wm.getDefaultDisplay();
    Point screenSize = new Point();
    // With no window manager or display, the returned point stays at 0,0.
    if (display != null) {
      display.getSize(screenSize);
    }
    return screenSize;
  }
}
