/*
 * Adds one file to the media store. Construction connects to the scanner service, the connect
 * callback asks for a scan of the file's absolute path, and on completion it asks the home
 * activity to refresh and then disconnects.
 */
package com.tortania.mediaplayer.fragments;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.tortania.mediaplayer.Activities.AppState;

import java.io.File;

class MediaScanner implements android.media.MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection connection;
	private File file;
	final SearchFragment owner;

	public MediaScanner(SearchFragment fragment, Context context, File file) {
		owner = fragment;
		this.file = file;
		// Connect runs last, after both fields are set, because the callbacks read connection and
		// file.
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// The scanner calls back on its own thread; the fragments' loaders restart only on the UI thread.
		AppState.homeActivity.runOnUiThread(AppState.homeActivity::refreshAds);
		// Disconnecting after the single scan releases the service connection.
		connection.disconnect();
	}
}
