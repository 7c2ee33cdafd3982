package com.appbrain.ads;

import android.content.Context;
import android.os.SystemClock;

import com.appbrain.protocol.AppEvent;
import com.appbrain.protocol.AppEventBuilder;
import com.appbrain.protocol.EventType;
import com.appbrain.protocol.UpdateRequest;
import com.appbrain.protocol.UpdateResponse;
import com.appbrain.util.BackgroundTask;
import com.appbrain.util.MainThread;

import java.util.Collections;
import java.util.List;

/**
 * Class that handles sending of app events, and monitoring of installed apps.
 */
public class AppEventSender {
  private static final String TAG = AppEventSender.class.getSimpleName();
  private final InstallTracker installTracker = new InstallTracker() {
    @Override
    void sendEvent(String hashedPackageName, EventType event, String extraParams,
        String installExtra, boolean valid) {
      queueEvent(hashedPackageName, event, extraParams, installExtra, valid);
    }
  };
  private static AppEventSender instance;

  /**
   * This list contains all pending app events that have not been sent to the
   * server yet. An event is removed from this list that has been sent to
   * the server.
   */
  private final List pendingEvents = Collections.synchronizedList(
      new PrefsList("SendAppEvents", AppEvent.parser()));

  private AppEventSender() {
  }

  public static AppEventSender getInstance() {
    // Only the main thread may get here, which keeps the unsynchronized lazy creation to one
    // instance.
    MainThread.checkMainThread();
    if (instance == null) {
      instance = new AppEventSender();
    }
    return instance;
  }

  /**
   * Adds an event to the queue.
   */
  final void queueEvent(String hashedPackageName, EventType eventType, String trackingId,
      String installExtra, boolean valid) {
    AppEventBuilder builder = AppEvent.newBuilder();
    builder.setHashedPackageName(hashedPackageName);
    builder.setEventType(eventType);
    builder.setElapsedRealtime(SystemClock.elapsedRealtime());
    builder.setTimestamp(System.currentTimeMillis());
    builder.setTrackingId(trackingId);
    builder.setInstallExtra(installExtra);
    // Only a FINAL_CHECK event is ever flagged valid; other types ignore the flag.
    if (eventType == EventType.FINAL_CHECK && valid) {
      builder.setValid();
    }
    AppEvent event = (AppEvent) builder.build();
    new StringBuilder("Created event: ").append(event);
    pendingEvents.add(event);
  }

  /**
   * Sends the pending events and removes each one that was sent.
   *
   * @return false if sending an event failed with an exception.
   */
  final synchronized boolean sendPending(Context context) {
    // Works on a snapshot, so events queued meanwhile wait for the next run and removing during
    // the loop is allowed.
    AppEvent[] events = (AppEvent[]) pendingEvents.toArray(new AppEvent[0]);
    for (AppEvent event : events) {
      new StringBuilder("Sending event: ").append(event);
      UpdateResponse response;
      try {
        response = UpdateService.getInstance(context).fetchUpdate((UpdateRequest) UpdateRequest.newBuilder().addAppEvent(event).build());
      } catch (Exception e) {
        // Stops at the first failure, and this event and all later ones stay queued.
        return false;
      }
      // An event with a null response stays queued and is tried again on a later run.
      if (response == null) {
        new IllegalStateException("Empty response saving SendAppEvent");
      } else {
        pendingEvents.remove(event);
      }
    }
    return true;
  }

  /**
   * Sends all pending app events right away and executes the given Runnable
   * when done.
   */
  public final void sendNow(Context context, Runnable runOnWorker) {
    sendWithCallback(context, runOnWorker, false);
  }

  /**
   * Sends all pending app events right away and executes the given Runnable
   * when done.
   * 
   * @param shouldRun If true, runOnWorker is also executed before and after
   *          each step.
   */
  public final void sendWithCallback(final Context context, final Runnable runOnWorker,
      final boolean shouldRun) {
    // With shouldRun, runOnWorker runs four times in all: before and after the install check, when
    // sending ends, and last. Otherwise it runs only last.
    if (shouldRun) {
      runOnWorker.run();
    }

    // Delay until the next scheduled run.
    final long nextDelta = installTracker.checkInstallChanges(context);

    if (shouldRun) {
      runOnWorker.run();
    }

    // Send the pending events in the background.
    new BackgroundTask() {
      @Override
      protected final Object runInBackground() {
        return sendPending(context);
      }

      @Override
      protected final void onFinished(Object result) {
        Boolean success = (Boolean) result;
        if (shouldRun) {
          runOnWorker.run();
        }
        long wait = nextDelta;
        // After a failure, a delay above 450000 ms or below zero is capped: a 3600000 ms delta
        // becomes 450000, while 60000 is kept.
        if (!success && (wait < 0 || wait > 450000)) {
          // Schedule a retry in 7.5 minutes.
          wait = 450000;
        }
        UpdateScheduler.schedule(context, wait);
        runOnWorker.run();
      }
    }.execute();
  }

  final void recordClick(Context context, String packageName, String trackingId,
      String installExtra) {
    // Only the first click per package queues an event and starts tracking; a delay of 0 schedules
    // the upload at once.
    if (!installTracker.isTracking(packageName)) {
      queueEvent(packageName, EventType.CLICK, trackingId, installExtra, false);
      installTracker.startTracking(packageName, trackingId, installExtra);
      UpdateScheduler.schedule(context, 0L);
    }
  }

  final void recordInvalidUrl(Context context, String packageName, String trackingId,
      String installExtra) {
    queueEvent(packageName, EventType.INVALID_URL, trackingId, installExtra, false);
    UpdateScheduler.schedule(context, 0L);
  }
}
