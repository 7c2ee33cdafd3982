package com.tortania.mediaplayer.fragments;

/**
 * Actions a search result row offers: selecting it or streaming it.
 */
interface ResultActions {

    void onSelect();
    void onStream();
}
