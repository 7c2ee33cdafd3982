/*
 * Static helpers that act on the home activity stored in AppState: one asks whether its stream tab
 * is showing, the other hides the soft keyboard from its focused view.
 */
package com.tortania.mediaplayer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortania.mediaplayer.Activities.AppState;

public class KeyboardUtils {

    /**
     * Unlike hideKeyboard, this has no exception guard, so AppState.homeActivity must be set
     * before it is called.
     */
    public static boolean isStreamTabShown() { return AppState.homeActivity.isShowStream(); }

    public static void hideKeyboard() {
        try {
            View view = AppState.homeActivity.getCurrentFocus();
            // A window token is needed to hide the keyboard. It comes from the focused view, so
            // with no focus nothing is done.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) AppState.homeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
