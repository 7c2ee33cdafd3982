package com.tortania.mediaplayer;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Album class
 */
public class AlbumInfo {
    private final String title;
    private final String artist;
    private final Bitmap cover;
    private final String coverPath;
    /**
     * Shared by all instances. AlbumLoader replaces it after each load, and getNameAt reads it by
     * row index.
     */
    private static ArrayList albums;

    /**
     * Creates new album
     *
     * @param title     Album title
     * @param artist    Artist name
     * @param cover     Cover sampled down, or null
     * @param coverPath Path of the cover file, or null
     */
    public AlbumInfo(String title, String artist, Bitmap cover, String coverPath) {
        this.title = title;
        this.artist = artist;
        this.cover = cover;
        this.coverPath = coverPath;
    }

    /**
     * Retrieves the title of the album at index of the album list
     *
     * @param pos Index
     * @return Album title
     */
    public static String getNameAt(int pos) {
        return ((AlbumInfo) albums.get(pos)).getTitle();
    }

    /**
     * Albums list setter
     *
     * @param loadedAlbums New albums
     */
    public static void setAlbums(ArrayList loadedAlbums) {
        albums = loadedAlbums;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Bitmap getCover() {
        return cover;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
