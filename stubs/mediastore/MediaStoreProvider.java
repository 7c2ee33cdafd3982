// Stand-in for the device's media store (the "media" content provider), which Robolectric lacks.
// Every query rescans the MP3 files under the public Music folder into an in-memory SQLite table,
// reading their ID3 tags and lengths with mp3agic, and answers the audio, albums and artists URIs
// with the columns the app asks for. A selection runs as WHERE (selection), as on a device.
// Embedded cover images are written to the cache folder and served as album_art.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT, duration INTEGER, album_art TEXT)");
        database.execSQL("CREATE VIEW albums AS SELECT min(_id) AS _id, album, artist, max(album_art) AS album_art FROM audio GROUP BY album, artist");
        database.execSQL("CREATE VIEW artists AS SELECT min(_id) AS _id, artist, count(DISTINCT album) AS number_of_albums FROM audio GROUP BY artist");
        return true;
    }

    /** content://media/external/audio/{media|albums|artists}; loaders query from several threads. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        database.delete("audio", null, null);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        String table = uri.getPathSegments().get(2);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table.equals("media") ? "audio" : table);
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount(); // reads the rows now, before the next query rescans
        return cursor;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            try {
                Mp3File mp3 = new Mp3File(file);
                ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
                ContentValues row = new ContentValues();
                row.put("_data", file.getPath());
                row.put("title", tag != null && tag.getTitle() != null ? tag.getTitle() : file.getName());
                row.put("artist", tag != null && tag.getArtist() != null ? tag.getArtist() : "<unknown>");
                row.put("album", tag != null && tag.getAlbum() != null ? tag.getAlbum() : "<unknown>");
                row.put("duration", mp3.getLengthInMilliseconds());
                byte[] image = mp3.hasId3v2Tag() ? mp3.getId3v2Tag().getAlbumImage() : null;
                if (image != null) {
                    File art = new File(getContext().getCacheDir(), "albumart-" + Integer.toHexString(file.getPath().hashCode()));
                    // Written aside and renamed into place, so a query running at once never reads half a cover.
                    File aside = File.createTempFile("albumart", null, getContext().getCacheDir());
                    try (FileOutputStream out = new FileOutputStream(aside)) {
                        out.write(image);
                    }
                    aside.renameTo(art);
                    row.put("album_art", art.getPath());
                }
                database.insert("audio", null, row);
            } catch (Exception notMp3) {
                // Files mp3agic cannot read are left out of the store.
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
