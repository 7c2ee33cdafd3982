package com.tortania.mediaplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Plays the tracks of the current list with one MediaPlayer. HomeActivity binds to it and reaches
 * it through MusicBinder. When a track ends the next one starts, wrapping to the first.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    private MediaPlayer player;
    private ArrayList tracks = new ArrayList();
    private int trackIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder(this);
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    public void setList(ArrayList tracks) {
        this.tracks = tracks;
    }

    public void setTrackIndex(int index) {
        trackIndex = index;
    }

    /**
     * Current track, or null while the list has none at the index
     */
    public TrackItem getCurrentTrack() {
        return trackIndex < tracks.size() ? (TrackItem) tracks.get(trackIndex) : null;
    }

    /**
     * Plays the track at the current index from its start
     */
    public void playTrack() {
        player.reset();
        try {
            player.setDataSource(getCurrentTrack().getPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        if (tracks.isEmpty()) return;
        trackIndex = (trackIndex + 1) % tracks.size();
        playTrack();
    }

    public void playPrevious() {
        if (tracks.isEmpty()) return;
        trackIndex = (trackIndex + tracks.size() - 1) % tracks.size();
        playTrack();
    }

    public void pausePlayer() {
        player.pause();
    }

    public void startPlayer() {
        player.start();
    }

    public void seek(int position) {
        player.seekTo(position);
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playNext();
    }
}
