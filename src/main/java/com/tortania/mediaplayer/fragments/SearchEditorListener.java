/*
 * Starts a search from the keyboard's search or done action and skips empty text.
 */
package com.tortania.mediaplayer.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;
    SearchEditorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;

        // Both actions are reported as handled even when the text is empty, so the event is
        // consumed; any other action returns false and is left to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE) {

            if (!view.getText().toString().isEmpty()) {
                fragment.search(view.getText().toString());
            }

            handled = true;
        }
        return handled;
    }
}
