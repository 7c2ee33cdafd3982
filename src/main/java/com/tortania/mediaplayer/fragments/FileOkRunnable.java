/*
 * Posted to the UI thread after a successful download. It shows the short file-saved toast, then
 * asks the home activity to show its rating dialog.
 */
package com.tortania.mediaplayer.fragments;

import android.widget.Toast;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

class FileOkRunnable implements Runnable {
    final SearchFragment fragment;
    FileOkRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Toast.makeText(
                fragment.context,
                fragment.context.getResources().getString(
                        R.string.file_ok),
                Toast.LENGTH_SHORT).show();
        AppState.homeActivity.showRateDialog();
    }
}
