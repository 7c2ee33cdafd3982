package com.tortania.mediaplayer.fragments;

import android.widget.Toast;

/**
 * Shows a short toast. showToast posts it to the UI thread so background code can report messages.
 */
class ToastRunnable implements Runnable {
    final SearchFragment fragment;
    final String message;
    ToastRunnable(SearchFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
