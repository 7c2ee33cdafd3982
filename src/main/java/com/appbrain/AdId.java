package com.appbrain;

/**
 * An ad slot written as type and index, e.g. "BANNER/3" or "INTERSTITIAL/0".
 */
public final class AdId {

    private final String type;

    private final int index;

    private AdId(String type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Returns null when the text is not of the form TYPE/INDEX with a known type.
     */
    public static AdId parse(String id) {
        String[] parts = id == null ? new String[0] : id.split("/", -1);
        if (parts.length != 2 || !parts[0].equals("BANNER") && !parts[0].equals("INTERSTITIAL")) {
            return null;
        }
        try {
            return new AdId(parts[0], Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isBannerId() {
        return type.equals("BANNER");
    }

    public boolean isInterstitialId() {
        return type.equals("INTERSTITIAL");
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return type + "/" + index;
    }
}
