/*
 * Builds HomeActivity's tab pager once storage permission is granted, run on the UI thread by
 * PermissionCallback.
 */
package com.tortania.mediaplayer.Activities;

class PermissionGrantedTask implements Runnable {
    final PermissionCallback owner;

    PermissionGrantedTask(PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.home.setupViewPager();
    }
}
