package com.appbrain.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.appbrain.protocol.EventType;
import com.appbrain.proto.InstallInfo;
import com.appbrain.util.Checks;
import com.appbrain.util.MainThread;
import com.appbrain.util.PackageUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Performs management of installed packages and install tracker actions.
 */
abstract class InstallTracker {

  private static final String TAG = InstallTracker.class.getSimpleName();
  private final Map<String, InstallInfo> installs;

  InstallTracker() {
    // Entries are keyed by package name. Each value holds the click time, a status (0 not
    // installed, 1 installed, 2 uninstalled), extra params and pub info.
    this.installs = new PrefsMap("InstallTrackingMap", InstallInfo.getDefaultInstance());
  }

  abstract void sendEvent(String pkg,
                          EventType type,
                          String extraParams,
                          String installExtra,
                          boolean valid);

  /**
   * Returns true iff we have a tracked install with this package name.
   */
  final boolean isTracking(String packageName) {
    return installs.containsKey(packageName);
  }

  /**
   * Start tracking an install.
   */
  final void startTracking(String packageName,
                           String extraParams,
                           String pubInfo) {
    new StringBuilder("Start tracking: ").append(packageName).append(", ").append(extraParams)
        .append(", ").append(pubInfo);
    // Tracking a package again replaces its entry, which restarts the click clock and resets the
    // status to 0.
    installs.put(packageName, InstallInfo.newBuilder()
        .setClickTime(System.currentTimeMillis())
        .setStatus(0)  // Mark as not-installed (yet)
        .setExtraParams(extraParams)
        .setPubInfo(pubInfo)
        .build());
  }

  private void sendInstallEvent(String packageName, EventType eventType,
                                String extraParams, long clickTs, long delta, boolean valid) {
    // Both times are sent in whole seconds, truncated. A delta of 95500 ms is sent as delta=95.
    String extra = "time=" + (clickTs / 1000) + "&delta=" + (delta / 1000);
    sendEvent(packageName, eventType, extraParams, extra, valid);
  }

  /**
   * Check if the state of an install has changed and sends an appropriate event if necessary.
   */
  final long checkInstallChanges(Context context) {
    // Returns the shortest wait in ms before the next check, or -1 when no entry is still being
    // tracked.
    long startTime = System.currentTimeMillis();
    SharedPreferences prefs = RemoteConfig.getInstance().getPreferences();

    // The flag is written only after the loop, so an interrupted migration runs again on the next
    // call.
    if (!prefs.getBoolean("converted_old_app_events", false)) {
      // Convert old events to new install events. This should only happen once.
      for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
        String key = entry.getKey();
        boolean found = false;
        for (EventType type : new EventType[]{EventType.CLICK, EventType.INSTALL, EventType.UNINSTALL,
            EventType.FINAL_CHECK, EventType.INVALID_URL}) {
          if (key.startsWith(type.toString())) {
            found = true;
            break;
          }
        }
        // Every key with an event-name prefix is removed, whether or not it was converted.
        if (found) {
          Object value = entry.getValue();
          // Try to convert the value into an install proto
          if (key.startsWith(EventType.CLICK.toString()) && value instanceof String) {
            InstallInfo info = null;
            try {
              info = InstallInfo.parseFrom(Base64.decode((String) value, Base64.DEFAULT));
            } catch (Exception ignored) {
            }
            // Without a package the stored event can't be used.
            if (info != null && info.hasAppEvent()) {
              // Extract package name
              String packageName = info.getAppEvent().getPackageName();
              // The old key is the event name followed by the package name. An entry whose key
              // does not match is dropped without conversion.
              if (!key.substring(EventType.CLICK.toString().length()).equals(packageName)) {
                new IllegalStateException(
                    "Old SendAppEvent key doesn't match package: " + key + ", " + packageName);
              } else if (info.hasStatus() && (info.getStatus() == 0 || info.getStatus() == 1
                  || info.getStatus() == 2)) {
                // Only accept statuses which we actively used for install tracking
                InstallInfo.Builder builder = InstallInfo.newBuilder();
                builder.setStatus(info.getStatus());
                builder.setClickTime(info.getAppEvent().getClickTime());
                builder.setExtraParams(info.getAppEvent().getExtraParams());
                builder.setPubInfo(info.getAppEvent().getPubInfo());
                installs.put(packageName, builder.build());
              }
            }
          }
          prefs.edit().remove(key).apply();
        }
      }
      prefs.edit().putBoolean("converted_old_app_events", true).apply();
    }

    Checks.check((System.currentTimeMillis() - startTime) < 60000, "convertOldEvents took a long time");
    startTime = System.currentTimeMillis();
    InstalledAppChecker checker = new InstalledAppChecker(context);
    long nextCheck = Long.MAX_VALUE;

    // Iterate over a copy to avoid ConcurrentModificationExceptions
    final Set<Map.Entry<String, InstallInfo>> entrySet =
        new HashSet<Map.Entry<String, InstallInfo>>(installs.entrySet());
    // This loops over a snapshot because the body puts into and removes from installs.
    for (Iterator<Map.Entry<String, InstallInfo>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
      Map.Entry<String, InstallInfo> entry = iterator.next();
      String packageName = entry.getKey();
      InstallInfo install = entry.getValue();
      // Time since we got the click
      // If for some reason the ts is in the future, replace it with now
      long timeSinceClick = startTime - install.getClickTime();
      // A click time in the future is reset to now and stored, so this pass and later passes
      // measure from now.
      if (timeSinceClick < 0) {
        timeSinceClick = 0;
        install = install.toBuilder().setClickTime(startTime).build();
        installs.put(packageName, install);
      }
      int oldStatus = install.getStatus();
      new StringBuilder("Checking installs for: ").append(packageName).append(", status: ")
          .append(oldStatus).append(", timeSinceClick: ").append(timeSinceClick);
      boolean removeEntry = false;
      // Check if the install has changed
      if (oldStatus == 0 && checker.isInstalled(packageName)) {
        // Send an install event and set the status to installed
        sendInstallEvent(packageName, EventType.INSTALL, install.getExtraParams(),
                         install.getClickTime(), timeSinceClick, true);
        // Status only moves forward, from 0 to 1 to 2, so each install or uninstall event is sent
        // at most once per entry.
        install = install.toBuilder().setStatus(1).build();
        installs.put(packageName, install);
        // If auto-start is enabled for this install, start the app.
        RemoteConfig.getInstance().refresh();
        //noinspection ConstantConditions
        String autoStart = ParamUtil.getValue(install.getPubInfo(), "as");
        if (!TextUtils.equals(autoStart, "1")) {
          // No auto-start requested.
        } else {
          long maxTime = RemoteConfig.getInstance().getValue("asmd", 15 * 60) * 1000L;
          long waitTime = RemoteConfig.getInstance().getValue("asmind", 1 * 60) * 1000L;
          // With the defaults (15 minute max, 1 minute min), an install seen 20 s after the click
          // is launched 40 s later. One first seen after 15 minutes is never launched.
          if (timeSinceClick < maxTime) {
            if (waitTime - timeSinceClick <= 0) {
              PackageUtil.launchApp(context, packageName);
            } else {
              MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                  PackageUtil.launchApp(context, packageName);
                }
              }, waitTime - timeSinceClick);
            }
          }
        }
      } else if (oldStatus == 1 && !checker.isInstalled(packageName)) {
        // Send an uninstall event and set the status to uninstalled
        sendInstallEvent(packageName, EventType.UNINSTALL, install.getExtraParams(),
                         install.getClickTime(), timeSinceClick, false);
        install = install.toBuilder().setStatus(2).build();
        installs.put(packageName, install);
      }
      // Figure out how long to wait until we have to check again
      long wait;
      // For example, 10 minutes after the click this entry asks to be checked again in 2 minutes.
      // nextCheck keeps the smallest wait over all entries.
      if (timeSinceClick < 1000 * 60 * 5) {  // Less than 5 minutes
        wait = 30 * 1000;  // Check again in 30 seconds
      } else if (timeSinceClick < 1000 * 60 * 15) {  // Less than 15 minutes
        wait = 2 * 60 * 1000;  // Check again in 2 minutes
      } else if (timeSinceClick < 1000 * 60 * 60) {  // Less than 1 hour
        wait = 5 * 60 * 1000;  // Check again in 5 minutes
      } else if (timeSinceClick < 1000 * 60 * 60 * 26) {  // Less than 26 hours
        wait = 30 * 60 * 1000;  // Check again in 30 minutes
      } else {
        wait = Long.MAX_VALUE;
      }
      // After 26 hours tracking ends. The final event carries the current install state and the
      // entry is removed.
      if (wait == Long.MAX_VALUE) {
        // We want to no longer check. Send a final_check event and mark the entry for removal.
        sendInstallEvent(packageName, EventType.FINAL_CHECK, install.getExtraParams(),
                         install.getClickTime(), timeSinceClick, checker.isInstalled(packageName));
        removeEntry = true;
      } else {
        // Update nextCheck
        nextCheck = Math.min(nextCheck, wait);
      }
      if (removeEntry) {
        // This call will actually modify the underlying map and does not throw a CME.
        installs.remove(packageName);
      }
    }

    Checks.check((System.currentTimeMillis() - startTime) < 60000,
        "checkInstallChanges took a long time, checkInstallStatusPerApp: " +
            checker.useInstallCheck);

    // -1 means nothing is left to schedule.
    return nextCheck == Long.MAX_VALUE ? -1 : nextCheck;
  }
}
