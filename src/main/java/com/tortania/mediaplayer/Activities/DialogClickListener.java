/*
 * Dialog button handler that dismisses the dialog and then closes the home activity, whichever
 * button was pressed.
 */
package com.tortania.mediaplayer.Activities;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	final HomeActivity activity;

	DialogClickListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.closeActivity();
	}
}
