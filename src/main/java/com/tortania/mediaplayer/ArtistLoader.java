package com.tortania.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;

/**
 * Artist loader class
 */
public class ArtistLoader extends AsyncTaskLoader<ArrayList> {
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
    // Passes the result on to onArtistsCanceled
    public void onCanceled(ArrayList artists) {
        onArtistsCanceled(artists);
    }

    // Sets artists
    public void setArtists(ArrayList artists) {
        // When isReset() holds, a non-null list goes straight to releaseArtists and is not stored.
        // Otherwise it replaces the stored list, and the previous list is released only if it is a
        // different object.
        if (isReset() && artists != null) {
            releaseArtists(artists);
        } else {
            ArrayList old = this.artists;
            this.artists = artists;
            if (isStarted()) {
                super.deliverResult(artists);
            }
            // Remove old
            if (old != null && old != artists) {
                releaseArtists(old);
            }
        }
    }

    @Override
    // Passes the result on to setArtists
    public void deliverResult(ArrayList artists) {
        setArtists(artists);
    }

    // Called when a list of artists is no longer needed
    protected void releaseArtists(ArrayList artists) {

    }

    // Releases the artists of a canceled load
    public void onArtistsCanceled(ArrayList artists) {
        // releaseArtists gets the canceled list right after super.onCanceled returns. It does
        // nothing unless overridden.
        super.onCanceled(artists);
        releaseArtists(artists);
    }

    @Override
    // Loads artists
    public ArrayList loadInBackground() {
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
    protected void onStartLoading() {
        if (artists != null) {
            setArtists(artists);
        }

        // forceLoad() runs when takeContentChanged() holds or when no list is cached.
        if (takeContentChanged()) {
            forceLoad();
        } else if (artists == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    // Stops loading and releases the artists
    @Override
    protected void onReset() {
        // The field is cleared after releasing, so a later onStartLoading() takes the
        // artists == null branch and calls forceLoad().
        onStopLoading();
        if (artists != null) {
            releaseArtists(artists);
            artists = null;
        }
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}
