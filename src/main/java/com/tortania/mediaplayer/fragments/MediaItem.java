package com.tortania.mediaplayer.fragments;

/**
 * Holder of track metadata; every field is a String, including duration and year, and any of them
 * may be null.
 */
class MediaItem {

    private String album;
    private String artist;
    private String duration;
    private String path;
    private String title;
    private String year;
    final SearchFragment owner;

    public MediaItem(SearchFragment fragment, String title, String artist, String album, String path, String duration, String year) {
        owner = fragment;
        // Fields are first reset to null and then assigned through the setters, so a subclass
        // overriding a setter would run during construction.
        this.title = null;
        this.artist = null;
        this.album = null;
        this.path = null;
        this.duration = null;
        this.year = null;
        setTitle(title);
        setArtist(artist);
        setAlbum(album);
        setPath(path);
        setDuration(duration);
        setYear(year);
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public String getYear() {
        return this.year;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
