/*
 * Background task that waits half a second off the UI thread and then, on the UI thread, sets the
 * play/pause toggle from the player's state. While playing, it also shows the current track's
 * title and starts a fresh progress updater.
 */
package com.tortania.mediaplayer.Activities;

import android.os.AsyncTask;

class PlaybackStateTask extends AsyncTask<Void, Void, Void> {

	final HomeActivity homeActivity;

	PlaybackStateTask(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The wait is the only background work; the result is always null.
			Thread.sleep(500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (homeActivity.isPlaying()) {
			homeActivity.playPauseButton.setChecked(true);
			if (homeActivity.musicService != null && homeActivity.serviceBound && homeActivity.musicService.getCurrentTrack() != null)
				homeActivity.songName.setText(homeActivity.musicService.getCurrentTrack().getTitle());
			// Each run while playing replaces the progress thread, stopping a running one first.
			if (homeActivity.playbackTimer != null) homeActivity.playbackTimer.stop();
			// The constructor starts a new progress thread at once.
			homeActivity.playbackTimer = new ProgressUpdater(homeActivity);
		} else {
			homeActivity.playPauseButton.setChecked(false);
		}
	}
}
