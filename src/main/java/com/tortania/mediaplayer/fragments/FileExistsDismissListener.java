/*
 * Closes the file-already-exists dialog when its button is pressed; the click does not use the
 * stored DownloadTask.
 */
package com.tortania.mediaplayer.fragments;

import android.content.DialogInterface;

class FileExistsDismissListener implements DialogInterface.OnClickListener {
    final DownloadTask task;
    FileExistsDismissListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
