package com.appbrain.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;

/**
 * Class for getting information about installed packages.
 */
public class PackageUtil {
  private static List installedPackages;
  private static long cacheTime;

  private static final String TAG = PackageUtil.class.getSimpleName();

  /**
   * Lists the packages that are installed on the device. The result is cached
   * to not read from the disk more often than necessary. This method must be
   * called from the main thread.
   *
   * @param context the context to use.
   * @param maxCacheTime caching time
   */
  public static List listInstalledPackages(Context context, long maxCacheTime) {
    MainThread.checkMainThread();
    long now = SystemClock.elapsedRealtime();
    // Refetches when nothing is cached or the last fetch is older than maxCacheTime. With
    // maxCacheTime 60000, cached at 10000 and now 75000: 10000 < 15000, so it refetches.
    // elapsedRealtime ignores wall-clock changes.
    if (installedPackages == null || cacheTime < now - maxCacheTime) {
      // If this is the first time getting the packages or the cache is too old, fetch it.
      try {
        installedPackages = context.getPackageManager().getInstalledPackages(0);
        cacheTime = now;
      } catch (Throwable t) {
        // Handle the exception; a null list is treated as empty below.
        t.printStackTrace();
      }
    }
    // Never returns null.
    return installedPackages == null ? Collections.emptyList() : installedPackages;
  }

  /**
   * Returns true if a package with this name is installed on the device.
   */
  public static boolean isInstalled(Context context, String packageName) {
    return getPackageInfo(context, packageName) != null;
  }

  /**
   * Launches the app with the supplied packageName
   */
  public static void launchApp(Context context, String packageName) {
    Intent launchIntent = null;
    try {
      launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    } catch (Exception e) {
      // OK
    }
    if (launchIntent != null) {
      try {
        // NEW_TASK lets a non-Activity context start the activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
      } catch (Exception e) {
        // OK
      }
    }
  }

  /**
   * Gets information about a package.
   */
  private static PackageInfo getPackageInfo(Context context, String packageName) {
    PackageInfo packageInfo = null;
    try {
      // An unknown package returns null, so isInstalled reports false.
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // OK.
    }
    return packageInfo;
  }
}
