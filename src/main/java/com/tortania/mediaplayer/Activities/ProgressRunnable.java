package com.tortania.mediaplayer.Activities;

class ProgressRunnable implements Runnable
{
	final ProgressUpdater updater;
	final HomeActivity activity;
	  
	ProgressRunnable(ProgressUpdater progressUpdater, HomeActivity homeActivity01)
	{
		updater = progressUpdater;
		activity = homeActivity01;
	}
	  
	@Override
	public void run()
	{
		// The flag is checked once per second, so stop() takes effect only after the current
		// sleep.
		while(updater.running.get())
		{
			int currentDuration = 0;
		
			try
			{
				Thread.sleep(1000L);
				currentDuration = updater.activity.getCurrentPosition();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				return;
			}
		
			int totalDuration = updater.activity.getDuration();

			// The max is reset every tick, so a track change picks up the new duration.
			updater.activity.musicSeekBar.setMax(totalDuration);
			updater.activity.musicSeekBar.setProgress(currentDuration);
  
			updater.activity.runOnUiThread(new TimeTextRunnable(this, currentDuration));
		}
	}
}
