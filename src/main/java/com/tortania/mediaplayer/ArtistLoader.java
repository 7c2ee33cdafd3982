package com.tortania.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Artist loader class
 */
public class ArtistLoader extends android.support.v4.c.a_2 {
    private Context context;
    private ArrayList artists;

    /**
     * Creates new artist loader
     *
     * @param context Context
     */
    public ArtistLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    // Deliver artists to system
    public void a(Object artists) {
        deliverArtists((ArrayList) artists);
    }

    // Sets artists
    public void setArtists(ArrayList artists) {
        // When p() holds, a non-null list goes straight to onArtistsLoaded and is not stored.
        // Otherwise it replaces the stored list, and the previous list is released only if it is a
        // different object.
        if (p() && artists != null) {
            onArtistsLoaded(artists);
        } else {
            ArrayList old = this.artists;
            this.artists = artists;
            if (n()) {
                super.b(artists);
            }
            // Remove old
            if (old != null && old != artists) {
                onArtistsLoaded(old);
            }
        }
    }

    @Override
    // Passes the result on to setArtists
    public void b(Object artists) {
        setArtists((ArrayList)artists);
    }

    // Called when a list of artists is no longer needed
    protected void onArtistsLoaded(ArrayList artists) {

    }

    // Delivers artists to the system
    public void deliverArtists(ArrayList artists) {
        // onArtistsLoaded gets the delivered list right after super.a returns. It does nothing
        // unless overridden.
        super.a(artists);
        onArtistsLoaded(artists);
    }

    @Override
    // Loads artists
    public Object d() {
        return loadArtists();
    }

    // Gets artists
    public ArrayList loadArtists() {
        // A list of this load's own. The field takes it only on delivery, on the main thread, so
        // a list still being filled is never handed out.
        ArrayList artists = new ArrayList();
        try {
            // Get artist list
            Uri uri = android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
            String[] columnsToReturn = {android.provider.MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
            // No sort order is given, so rows arrive in the provider's default order. Column 1 is
            // the artist name and column 2 the album count.
            Cursor cursor = context.getContentResolver().query(uri, columnsToReturn, null, null, null);
            // Create artist list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(1);
                    int count = cursor.getInt(2);


                    // Creates artist and adds to artists
                    ArtistInfo artist = new ArtistInfo(title, count);
                    artists.add(artist);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                // Close cursor
                cursor.close();
            }
            // On an exception this call is skipped, and the artists added so far are still
            // returned.
            ArtistInfo.setArtists(artists);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return artists;
    }

    @Override
    protected void i() {
        if (artists != null) {
            setArtists(artists);
        }

        // s() runs when x() holds or when no list is cached.
        if (x()) {
            s();
        } else if (artists == null) {
            s();
        }
    }

    @Override
    protected void j() {
        r();
    }

    // Stops loading and releases the artists
    @Override
    protected void k() {
        // The field is cleared after releasing, so a later i() takes the artists == null branch
        // and calls s().
        j();
        if (artists != null) {
            onArtistsLoaded(artists);
            artists = null;
        }
    }

    @Override
    public void s() {
        super.s();
    }
}
