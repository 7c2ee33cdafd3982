/*
 * Owns one progress thread. Construction starts it at once, and stop() clears the shared running
 * flag and then waits for the loop to exit.
 */
package com.tortania.mediaplayer.Activities;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressUpdater {

	final HomeActivity activity;
	private Thread thread;
	/**
	 * AtomicBoolean, so the write in stop() is seen by the worker thread's loop check.
	 */
	final AtomicBoolean running;
	
	public ProgressUpdater(HomeActivity homeActivity) {
		activity = homeActivity;
		thread = null;
		running = new AtomicBoolean(true);

		thread = new Thread(new ProgressRunnable(this, activity));
		thread.start();
	}

	public void stop() {
		running.set(false);

		try {
			// Blocks the caller until the loop sees the cleared flag, at most about one sleep
			// interval.
			thread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}

		thread = null;
	}
}
