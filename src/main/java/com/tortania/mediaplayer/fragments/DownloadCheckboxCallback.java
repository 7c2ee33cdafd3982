/*
 * Resumes a download once storage permission is granted, by handing the row's checkbox view back
 * to the fragment; a denial does nothing.
 */
package com.tortania.mediaplayer.fragments;

import android.view.View;

class DownloadCheckboxCallback implements ResultActions {
    final SearchFragment fragment;
    final View view;
    DownloadCheckboxCallback(SearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGranted() {
        fragment.onItemChecked(view);
    }

    @Override
    public void onDenied() {

    }
}
