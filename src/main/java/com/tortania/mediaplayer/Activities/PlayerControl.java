package com.tortania.mediaplayer.Activities;

/**
 * How a storage permission request ends: granted or denied.
 */
interface PlayerControl
{
	public abstract void onGranted();
	
	public abstract void onDenied();
}
