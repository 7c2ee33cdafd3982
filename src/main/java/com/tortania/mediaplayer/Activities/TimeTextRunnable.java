/*
 * UI-thread task that writes a millisecond position into the activity's duration text as
 * minutes:seconds.
 */
package com.tortania.mediaplayer.Activities;

class TimeTextRunnable implements Runnable
{
  final ProgressRunnable parent;
  final int positionMs;
  
  TimeTextRunnable(ProgressRunnable progressRunnable, int currentPosition)
  {
    parent = progressRunnable;
    positionMs = currentPosition;
  }
  
  @Override
  public void run()
  {
    // Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as "2:05". Minutes do not
    // wrap at an hour.
    int minutes = positionMs / 60000;
    int seconds = positionMs / 1000 % 60;
    parent.updater.activity.musicDuration.setText(minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
  }
}
