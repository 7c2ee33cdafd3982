package com.tortania.mediaplayer;

/**
 * One track of a playlist: the tags shown in the lists and the file path MusicService plays.
 */
public class TrackItem {
    private final String title;
    private final String artist;
    private final String album;
    private final String duration;
    private String path;

    /**
     * Creates a track
     *
     * @param title    Title
     * @param artist   Artist
     * @param album    Album
     * @param duration Duration as text
     */
    public TrackItem(String title, String artist, String album, String duration) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
