/*
 * Passes the bound music service to HomeActivity, whose playback methods act only while
 * musicService is set and serviceBound is true.
 */
package com.tortania.mediaplayer.Activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortania.mediaplayer.MusicBinder;

class MusicServiceConnection implements ServiceConnection {
    final HomeActivity home;

    MusicServiceConnection(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        MusicBinder binder = (MusicBinder) service;
        // Give the reference to the service,
        // now we can communicate with the service
        home.musicService = binder.getService();
        home.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // musicService keeps its last value here, so callers must check serviceBound as well as
        // null.
        home.serviceBound = false;
    }
}
