/*
 * Handles the storage-permission outcome that HomeActivity.onRequestPermissionsResult reports. A
 * grant builds the tab pager on the UI thread through PermissionGrantedTask; a denial shows a
 * warning dialog whose button closes the activity through FinishOnDenyListener.
 */
package com.tortania.mediaplayer.Activities;

import android.app.Activity;
import android.app.AlertDialog;

import com.tortania.mediaplayerpro.R;

class PermissionCallback implements PlayerControl {
    final HomeActivity home;
    final Activity activity;

    PermissionCallback(HomeActivity home, Activity activity) {
        this.home = home;
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // runOnUiThread runs the task at once when already on the UI thread, otherwise posts it
        // there.
        activity.runOnUiThread(new PermissionGrantedTask(this));
    }

    @Override
    public void onDenied() {
        new AlertDialog.Builder(activity)
                .setTitle(home.getString(R.string.permission))
                .setMessage(home.getString(R.string.permission_required_to_work))
                .setPositiveButton(
                        home.getString(R.string.close),
                        new FinishOnDenyListener(this)
                )
                .setIcon(android.R.drawable.stat_sys_warning)
                .show();
    }
}
