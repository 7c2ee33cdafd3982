/*
 * Closes the daily-message dialog that SearchFragment shows when a download is tried while
 * downloads are turned off.
 */
package com.tortania.mediaplayer.fragments;

import android.content.DialogInterface;

class NoStreamingDismissListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;
    NoStreamingDismissListener(SearchFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
