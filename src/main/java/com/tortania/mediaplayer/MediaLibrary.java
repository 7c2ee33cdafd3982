package com.tortania.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * MediaLibrary class
 */
public class MediaLibrary {
    /**
     * Field reused for every album row. Each AlbumInfo keeps the bitmap from its own iteration.
     */
    private static Bitmap cover;
    private static ArrayList songs = new ArrayList();
    private static ArrayList albums = new ArrayList();

    /**
     * Decodes bitmap from file
     * @param path Path to file
     * @param reqW Requested width
     * @param reqH Requested height
     * @return Bitmap
     */
    static Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        // Decode dimensions with inJustDecodeBounds=true
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 400x400 cover at 50x50 gives both ratios 8, so inSampleSize is 8. A file that cannot
        // be decoded yields null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calc inSampleSize
        int heightRatio = (int) Math.ceil((float) options.outHeight / (float) reqH);
        int widthRatio = (int) Math.ceil((float) options.outWidth / (float) reqW);

        // Choose best shrinking ratio
        if (heightRatio > 1 || widthRatio > 1) {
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

    /**
     * Gets all albums by artist
     * @param context Context
     * @param artist Artist name
     * @return Album w/ covers list
     */
    public static ArrayList getAlbumsByArtist(Context context, String artist) {
        ArrayList result = new ArrayList();
        String url;
        // Get Album list
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columnsToReturn = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
        // The selection closes the parenthesis the provider puts around it and appends GROUP BY
        // album, so the query returns one row per album by this artist. This depends on the
        // selection being wrapped in parentheses.
        String selector = MediaStore.Audio.Media.ARTIST + "=?) GROUP BY (" + MediaStore.Audio.Media.ALBUM;
        String[] selectionArgs = new String[]{artist};
        Cursor cursor = context.getContentResolver().query(uri, columnsToReturn, selector, selectionArgs, null);
        // Create album list
        Cursor albumCursor;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Get all columns
                String albumTitle = cursor.getString(1);
                String artistName = cursor.getString(2);

                // Get album cover
                albumCursor = context.getContentResolver().query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Albums._ID,
                                MediaStore.Audio.Albums.ALBUM_ART},
                        MediaStore.Audio.Albums.ALBUM + "=?",
                        new String[]{albumTitle},
                        null);
                // Albums with no matching row in the Albums table are left out. When several
                // albums share a title, the art of the first row is used.
                if (albumCursor != null && albumCursor.moveToFirst()) {
                    albumCursor.moveToFirst();
                    url = albumCursor.getString(1);

                    // Sets cover if not null
                    if (url != null) {
                        cover = decodeSampledBitmap(url, 50, 50);
                    } else {
                        cover = null;
                    }

                    // Add album to result
                    AlbumInfo album = new AlbumInfo(albumTitle, artistName, cover, url);
                    result.add(album);
                }

                if (albumCursor != null) {
                    // Close album cursor
                    albumCursor.close();
                }
            }
            while (cursor.moveToNext());
        }
        if (cursor != null) {
            // Close cursor
            cursor.close();
        }

        return result;
    }

    /**
     * Gets songs by artist
     * @param context Context
     * @param artist Artist name
     * @return Songs
     */
    public static ArrayList getSongsByArtist(Context context, String artist) {
        ArrayList result = new ArrayList();

        // Get song list
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columnsToReturn = {MediaStore.Audio.Media.DATA, android.provider.MediaStore.Audio.Media._ID,
                android.provider.MediaStore.Audio.Media.TITLE, android.provider.MediaStore.Audio.Media.ARTIST,
                android.provider.MediaStore.Audio.Media.ALBUM, android.provider.MediaStore.Audio.Media.DURATION};
        // Exact match on the artist name; songs are sorted by title.
        String selector = MediaStore.Audio.Media.ARTIST + "=?";
        String[] selectionArgs = new String[]{artist};
        Cursor cursor = context.getContentResolver().query(uri, columnsToReturn, selector, selectionArgs, MediaStore.Audio.Media.TITLE);
        // Create song list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String songTitle = cursor.getString(2);
                String artistName = cursor.getString(3);
                String albumName = cursor.getString(4);
                // DURATION is read as text in milliseconds, so 3:35 reads as "215000".
                String duration = cursor.getString(5);

                // Create and add song to result
                TrackItem song = new TrackItem(songTitle, artistName, albumName, duration);
                result.add(song);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null) {
            // Close cursor
            cursor.close();
        }

        return result;
    }
}
