package com.appbrain.ads;

import android.content.Context;

import com.appbrain.protocol.AdResponse;

/**
 * Picks which entry of an ad list to show, taking the entries in turn.
 */
final class AdSelector {

    private static final AdSelector instance = new AdSelector();

    private int next;

    static AdSelector getInstance() {
        return instance;
    }

    /**
     * The index of the entry to show, or -1 for an empty list.
     */
    synchronized int select(Context context, AdResponse response) {
        int count = response.getAdCount();
        if (count == 0) {
            return -1;
        }
        int index = next % count;
        next = index + 1;
        return index;
    }
}
