package com.tortania.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;

/**
 * Loads every album from the media store as AlbumInfo rows with covers sampled toward 50x50.
 */
public class AlbumLoader extends AsyncTaskLoader<ArrayList> {
    private Context context;
    private ArrayList albums;
    private Bitmap cover;

    public AlbumLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Decodes twice: first only the bounds, then the pixels at a reduced size. A 500x300 cover at
     * 50x50 gives ratios 10 and 6, so inSampleSize is 10, which the decoder may round down to 8. A
     * file that cannot be decoded leaves both bounds at -1 and both ratios at 0, and the second
     * decode returns null.
     */
    Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        // Decode dimensions with inJustDecodeBounds=true
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calc inSampleSize
        int heightRatio = (int) Math.ceil((float) options.outHeight / (float) reqH);
        int widthRatio = (int) Math.ceil((float) options.outWidth / (float) reqW);

        // Choose best shrinking ratio
        if (heightRatio > 1 || widthRatio > 1) {
            // The larger ratio wins, so the image shrinks by the side that exceeds the request
            // most.
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    // Passes the result on to onAlbumsCanceled
    public void onCanceled(ArrayList albums) {
        onAlbumsCanceled(albums);
    }

    // Sets albums
    public void setAlbums(ArrayList albums) {
        // When isReset() holds, a non-null list goes straight to releaseAlbums and is not stored.
        // Otherwise it replaces the stored list. The previous list goes to releaseAlbums only if
        // it is a different object, so the list just stored is never released here.
        if (isReset() && albums != null) {
            releaseAlbums(albums);
        } else {
            ArrayList old = this.albums;
            this.albums = albums;
            if (isStarted()) {
                super.deliverResult(albums);
            }
            // Remove old
            if (old != null && old != albums) {
                releaseAlbums(old);
            }
        }
    }

    @Override
    // Passes the result on to setAlbums
    public void deliverResult(ArrayList albums) {
        setAlbums(albums);
    }

    // Called when a list of albums is no longer needed
    protected void releaseAlbums(ArrayList albums) {

    }

    // Releases the albums of a canceled load
    public void onAlbumsCanceled(ArrayList albums) {
        // releaseAlbums gets the canceled list right after super.onCanceled returns. It does
        // nothing unless overridden.
        super.onCanceled(albums);
        releaseAlbums(albums);
    }

    @Override
    // Load albums
    public ArrayList loadInBackground() {
        return loadAlbums();
    }

    // Get all albums
    public ArrayList loadAlbums() {
        // A list of this load's own. The field takes it only on delivery, on the main thread, so
        // a list still being filled is never handed out.
        ArrayList albums = new ArrayList();
        try {
            String url;
            // Get Album list
            Uri uri = android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String[] columnsToReturn = {android.provider.MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART};
            // Rows are sorted by album name. Column indexes follow columnsToReturn: 1 is album, 2
            // is artist, 3 is the album art path.
            Cursor cursor = context.getContentResolver().query(uri, columnsToReturn, null, null, MediaStore.Audio.Albums.ALBUM);
            // Create album list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(1);
                    String artist = cursor.getString(2);
                    url = cursor.getString(3);
                    // Sets cover if not null
                    if (url != null) {
                        // cover is a field reused for every row. Each AlbumInfo gets the bitmap
                        // from its own iteration.
                        cover = decodeSampledBitmap(url, 50, 50);
                    } else {
                        cover = null;
                    }

                    // Creates album and adds to albums
                    AlbumInfo album = new AlbumInfo(title, artist, cover, url);
                    albums.add(album);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                // Close cursor
                cursor.close();
            }
            // On an exception this call is skipped, and the rows added so far are still returned.
            AlbumInfo.setAlbums(albums);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return albums;
    }

    @Override
    protected void onStartLoading() {
        // A list kept from an earlier load is passed to setAlbums again before forceLoad() is
        // considered.
        if (albums != null) {
            setAlbums(albums);
        }

        // forceLoad() runs when takeContentChanged() holds or when no list is cached.
        if (takeContentChanged()) {
            forceLoad();
        } else if (albums == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    // Stops loading and releases the albums
    @Override
    protected void onReset() {
        // The field is cleared after releasing, so a later onStartLoading() takes the
        // albums == null branch and calls forceLoad().
        onStopLoading();
        if (albums != null) {
            releaseAlbums(albums);
            albums = null;
        }
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}
