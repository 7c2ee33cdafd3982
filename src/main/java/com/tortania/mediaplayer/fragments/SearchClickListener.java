/*
 * Runs a search with the current text of the search box when the button is tapped. Unlike the
 * keyboard action, empty text is searched too.
 */
package com.tortania.mediaplayer.fragments;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final EditText searchInput;
    SearchClickListener(SearchFragment fragment, EditText input) {
        this.fragment = fragment;
        this.searchInput = input;
    }

    public void onClick(View view) {
        fragment.search(searchInput.getText().toString());
    }
}
