package com.tortania.mediaplayer.Activities;

/**
 * Minimal playback contract: start and pause, with no state queries.
 */
interface PlayerControl
{
	public abstract void play();
	
	public abstract void pause();
}
