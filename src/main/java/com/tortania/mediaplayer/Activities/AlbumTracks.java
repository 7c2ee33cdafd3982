package com.tortania.mediaplayer.Activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortania.mediaplayer.TrackAdapter;
import com.tortania.mediaplayer.TrackItem;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

/**
 * Lists the tracks of the album named by the "Album" extra. A tapped track plays with the whole
 * album as the playlist; the back button closes the screen.
 */
public class AlbumTracks extends Activity implements AdapterView.OnItemClickListener {
    private ArrayList tracks = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_tracks);

        // Column indexes follow the projection: 0 path, 1 title, 2 artist, 3 album, 4 duration.
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.ALBUM + "=?", new String[]{getIntent().getStringExtra("Album")},
                MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TrackItem track = new TrackItem(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                track.setPath(cursor.getString(0));
                tracks.add(track);
            }
            cursor.close();
        }

        ListView list = (ListView) findViewById(R.id.tracks);
        list.setAdapter(new TrackAdapter(this, R.layout.img_two_lines, tracks));
        list.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(new AlbumTracksClickListener(this));
    }

    // Back button: closes the screen
    void handleClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As the folder browser does for a folder: the album becomes the playlist and playback
        // starts at the tapped row.
        HomeActivity home = AppState.homeActivity;
        home.setPlaylist(tracks);
        home.getMusicService().setTrackIndex(position);
        home.getMusicService().playTrack();
        home.resumePending = false;
        home.updatePlaybackUi();
        home.tickLongCounter();
    }
}
