/*
 * Reports one failed download on the UI thread: a long error toast every time, plus a dialog once
 * enough failures have built up.
 */
package com.tortania.mediaplayer.fragments;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tortania.mediaplayerpro.R;

class MultiErrorRunnable implements Runnable {
    final SearchFragment fragment;
    MultiErrorRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Toast.makeText(fragment.context,
                fragment.errorMessage, Toast.LENGTH_LONG)
                .show();
        // errorCount is reset to 0 by each successful download and after each dialog. With the
        // default threshold of 3, the third failure in a row shows the dialog and counting starts
        // again.
        fragment.errorCount++;

        if (fragment.errorCount >= fragment.errorThreshold) {
            fragment.errorCount = 0;
            new AlertDialog.Builder(fragment.context)
                    .setTitle("")
                    .setMessage(fragment.multiErrorMessage)
                    .setPositiveButton(
                            fragment.getResources().getString(
                                    R.string.ok), new MultiErrorDismissListener(this)).setIcon(
                    android.R.drawable.ic_dialog_alert).show();
        }
    }
}
