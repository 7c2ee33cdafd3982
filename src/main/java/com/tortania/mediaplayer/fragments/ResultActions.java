package com.tortania.mediaplayer.fragments;

/**
 * How a storage permission request for a search result row ends: granted or denied.
 */
interface ResultActions {

    void onDenied();
    void onGranted();
}
