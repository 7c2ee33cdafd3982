/*
 * Closes the repeated-failure dialog shown by MultiErrorRunnable when OK is pressed; the click
 * does not use the stored runnable.
 */
package com.tortania.mediaplayer.fragments;

import android.content.DialogInterface;

class MultiErrorDismissListener implements DialogInterface.OnClickListener {
    final MultiErrorRunnable runnable;
    MultiErrorDismissListener(MultiErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
