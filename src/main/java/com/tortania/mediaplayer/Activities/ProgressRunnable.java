/*
 * Loop for the progress thread. While the updater's running flag is set, it reads the position and
 * duration from the activity once a second, updates the seek bar, and posts the time text to the
 * UI thread.
 */
package com.tortania.mediaplayer.Activities;

class ProgressRunnable implements Runnable
{
	final ProgressUpdater updater;
	final HomeActivity activity;
	  
	ProgressRunnable(ProgressUpdater progressUpdater, HomeActivity homeActivity)
	{
		updater = progressUpdater;
		activity = homeActivity;
	}
	  
	@Override
	public void run()
	{
		while(updater.running.get())
		{
			int currentPosition = 0;
		
			try
			{
				// Sleeping before the read means the first update comes about a second after
				// start, and stop() may wait up to that long.
				Thread.sleep(1000L);
				currentPosition = updater.activity.getCurrentPosition();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				// An interrupt or a failed read ends this thread for good, and a new updater is
				// needed to resume.
				return;
			}
		
			int totalDuration = updater.activity.getDuration();

			updater.activity.musicSeekBar.setMax(totalDuration);
			updater.activity.musicSeekBar.setProgress(currentPosition);
  
			updater.activity.runOnUiThread(new TimeTextRunnable(this, currentPosition));
		}
	}
}
