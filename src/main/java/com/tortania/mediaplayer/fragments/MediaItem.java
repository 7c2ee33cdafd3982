/*
 * Value holder for one search result, with six text fields filled through the constructor and read
 * or changed through plain getters and setters. It also keeps a reference to the search fragment
 * that created it.
 */
package com.tortania.mediaplayer.fragments;

/**
 * Holder of a search result's metadata; every field is a String, including the year, and any of
 * them may be null.
 */
class MediaItem {

    private String artist;
    private String streamUrl;
    private String year;
    private String description;
    private String title;
    private String artworkUrl;
    final SearchFragment owner;

    /**
     * The arguments come in the order title, streamUrl, artist, description, year, artworkUrl,
     * which is not the field order, so callers must pass them in this order.
     */
    public MediaItem(SearchFragment fragment, String title, String streamUrl, String artist, String description, String year, String artworkUrl) {
        owner = fragment;
        // These nulls are overwritten at once by the setters below, so each field ends up holding
        // exactly its argument.
        this.title = null;
        this.streamUrl = null;
        this.artist = null;
        this.description = null;
        this.year = null;
        this.artworkUrl = null;
        setTitle(title);
        setStreamUrl(streamUrl);
        setArtist(artist);
        setDescription(description);
        setYear(year);
        setArtworkUrl(artworkUrl);
    }

    public String getArtist() {
        return this.artist;
    }

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public String getYear() {
        return this.year;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public String getArtworkUrl() {
        return this.artworkUrl;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }
}
