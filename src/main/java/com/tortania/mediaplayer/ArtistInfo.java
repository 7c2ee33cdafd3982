package com.tortania.mediaplayer;

import java.util.ArrayList;

/**
 * Artist class
 */
public class ArtistInfo {
    private String name;
    private int count;
    /**
     * Shared by all instances. ArtistLoader replaces it after each load, and getNameAt reads it by
     * row index.
     */
    private static ArrayList artists;

    /**
     * Creates new artist
     *
     * @param name  Artist name
     * @param count Album count
     */
    public ArtistInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    /**
     * Retrieves artist at index from artist list
     *
     * @param pos Index
     * @return Artist name
     */
    public static String getNameAt(int pos) {
        // Requires setArtists to have run with a non-null list, and pos must be within its size.
        return ((ArtistInfo) (artists.get(pos))).getName();
    }

    /**
     * Artists list setter
     *
     * @param loadedArtists New artists
     */
    public static void setArtists(ArrayList loadedArtists) {
        artists = loadedArtists;
    }

    /**
     * Retrieves name
     *
     * @return Artist name
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieves count
     *
     * @return Album count
     */
    public String getCountText() {
        // Album count as a decimal string, so 3 gives "3".
        return String.valueOf(count);
    }
}
