/*
 * Shows a plain message dialog with one OK button when run. SearchFragment.showErrorDialog posts
 * it to the UI thread, so background tasks can report errors through it.
 */
package com.tortania.mediaplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;

import com.tortania.mediaplayerpro.R;

class MessageDialogRunnable implements Runnable {
    final SearchFragment fragment;
    final Activity activity;
    final String message;
    MessageDialogRunnable(SearchFragment fragment, Activity activity, String message) {
        this.fragment = fragment;
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, new MessageDismissListener(this)).show();
    }
}
