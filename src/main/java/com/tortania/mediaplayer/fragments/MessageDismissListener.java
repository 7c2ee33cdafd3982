/*
 * Closes the message dialog built by MessageDialogRunnable when its OK button is pressed; nothing
 * else happens.
 */
package com.tortania.mediaplayer.fragments;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final MessageDialogRunnable owner;
    MessageDismissListener(MessageDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
