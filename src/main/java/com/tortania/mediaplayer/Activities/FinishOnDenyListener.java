/*
 * Closes HomeActivity from the permission-denied dialog, reaching the activity through the
 * PermissionCallback that created this listener.
 */
package com.tortania.mediaplayer.Activities;

import android.content.DialogInterface;

class FinishOnDenyListener implements DialogInterface.OnClickListener {
    final PermissionCallback owner;

    FinishOnDenyListener(PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.home.closeActivity();
    }
}
