package com.appbrain.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base behaviour for the oldest supported API level; subclasses override per level.
 */
@TargetApi(value = 10)
public class PlatformCompat {
  private static PlatformCompat instance = null;

  private final AtomicInteger idCounter = new AtomicInteger(1);

  /**
   * Returns the platform compat object to be used for this API level. Only checks the api level.
   */
  public static synchronized PlatformCompat getInstance() {
    // Checked from the highest level down, so the most specific subclass wins. The choice is kept
    // for the rest of the process.
    if (instance == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        instance = new KitKatCompat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        instance = new JellyBeanMr2Compat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        instance = new JellyBeanMr1Compat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        instance = new JellyBeanCompat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        instance = new IceCreamSandwichCompat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        instance = new HoneycombMr2Compat();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        instance = new HoneycombCompat();
      } else {
        instance = new PlatformCompat();
      }
    }
    return instance;
  }

  /**
   * Returns a notification, or null on platforms without support. The message and title are visible in the
   * notification bar. The intent will be called when the notification is clicked.
   */
  public Notification createNotification(Context context, String title, String message, PendingIntent intent) {
    return null;
  }

  /**
   * Returns the size of the screen. Returns an empty point if it can't be determined.
   */
  public Point getScreenSize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm == null ? null : wm.getDefaultDisplay();
    Point screenSize = new Point();
    if (display != null) {
      // Uses getWidth and getHeight here; API 13 and later use Display.getSize instead.
      screenSize.x = display.getWidth();
      screenSize.y = display.getHeight();
    }
    return screenSize;
  }

  /**
   * Enables hardware acceleration, if available.
   */
  public void enableHardwareAcceleration(Activity activity) {
  }

  /**
   * Uses software layer for this view, if available.
   */
  public void setSoftwareLayer(View v) {
  }

  /**
   * Sets the background of the view.
   */
  public void setViewBackground(View v, Drawable background) {
    v.setBackgroundDrawable(background);
  }

  /**
   * Returns the amount of free storage, considered to be the storage available for the app.
   *
   * @return free storage in kb for the app, or -1 if there was an error.
   */
  public int getFreeStorageKb() {
    try {
      StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
      // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes is
      // 4,096,000,000, above Integer.MAX_VALUE.
      long freeBytes = ((long) stats.getAvailableBlocks()) * stats.getBlockSize();

      // Cap to Integer.MAX_VALUE kb.
      return (int) Math.min(freeBytes / 1024, Integer.MAX_VALUE);
    } catch (Throwable t) {
      // If this throws an exception for some reason, catch it and just return -1.
      return -1;
    }
  }

  /**
   * Gets the userAgent from WebSettings, and if it fails, it returns System.getProperty
   * ("http.agent").
   */
  public String getUserAgent(Context context) {
    String ua;
    try {
      // Builds WebSettings through its hidden constructor with a null WebView. Any failure falls
      // back to the http.agent property, which may be null.
      Constructor constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
      constructor.setAccessible(true);
      try {
        WebSettings settings = (WebSettings) constructor.newInstance(context, null);
        ua = settings.getUserAgentString();
      } finally {
        // Restores accessibility even if instantiation throws.
        constructor.setAccessible(false);
      }
    } catch (Throwable t) {
      ua = System.getProperty("http.agent");
    }
    return ua;
  }

  /**
   * Returns the compat level.
   */
  public int getCompatLevel() {
    // Subclasses that don't override report the same level.
    return 2;
  }

}
