package com.tortania.mediaplayer;

import android.os.Binder;

/**
 * Class which can be used to get the music service
 */
public class MusicBinder extends Binder {
    /**
     * Clients that bind to the service receive this binder and call getService to reach the
     * running MusicService directly.
     */
    final MusicService service;

    /**
     * Creates new MusicBinder
     * @param service MusicService
     */
    public MusicBinder(MusicService service) {
        this.service = service;
    }

    /**
     * Gets the music service
     * @return MusicService
     */
    public MusicService getService() {
        return service;
    }
}
