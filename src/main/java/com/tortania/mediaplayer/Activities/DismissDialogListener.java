/*
 * Dismisses the dialog whose button was pressed, such as HomeActivity's message-of-the-day dialog,
 * and does nothing else.
 */
package com.tortania.mediaplayer.Activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity home;

    DismissDialogListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
