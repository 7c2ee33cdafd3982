/*
 * Supplies API 11 versions of the PlatformCompat hooks. It builds a real notification with
 * Notification.Builder instead of returning null, turns on window-level hardware acceleration, and
 * puts single views on a software layer.
 */
package com.appbrain.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

@TargetApi(value = 11)
public class HoneycombCompat extends PlatformCompat {
  @Override
  public Notification createNotification(Context context, String title, String message, PendingIntent intent) {
    return new Notification.Builder(context)
        .setContentTitle(title)
        .setContentText(message)
        .setContentIntent(intent)
        .getNotification();
  }

  @Override
  public final void enableHardwareAcceleration(Activity activity) {
    // Passing the flag as both value and mask sets only acceleration and leaves other window flags
    // as they are.
    activity.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  }

  @Override
  public final void setSoftwareLayer(View v) {
    v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }
}
