package com.tortania.mediaplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

/**
 * Class which provides items to main view pager
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab count without the optional tab. getCount adds one while showStream is set.
     */
    private final int pageCount = 4;

    /**
     * Creates main pager adapter
     *
     * @param fragmentManager Fragment manager
     */
    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /*
     * Returns fragment on index
     */
    @Override
    public Fragment getItem(int index) {
        Fragment fragment;

        // While showStream is set, the optional tab takes position 0 and the four regular tabs
        // shift to 1-4. Requesting any page other than 0 hides the keyboard.
        if (KeyboardUtils.isStreamTabShown()) {
            if (index != 0) {
                KeyboardUtils.hideKeyboard();
            }
            switch (index) {
                case 0:
                    fragment = AppState.homeActivity.getSearchFragment();
                    break;
                case 1:
                    fragment = AppState.homeActivity.getAlbumsFragment();
                    break;
                case 2:
                    fragment = AppState.homeActivity.getArtistsFragment();
                    break;
                case 3:
                    fragment = AppState.homeActivity.getFoldersFragment();
                    break;
                default:
                    fragment = AppState.homeActivity.getHelpFragment();
            }
        } else {

            switch (index) {
                case 0:
                    fragment = AppState.homeActivity.getAlbumsFragment();
                    break;
                case 1:
                    fragment = AppState.homeActivity.getArtistsFragment();
                    break;
                case 2:
                    fragment = AppState.homeActivity.getFoldersFragment();
                    break;
                default:
                    fragment = AppState.homeActivity.getHelpFragment();
            }
        }

        return fragment;
    }

    /*
     * Returns count of tabs
     */
    @Override
    public int getCount() {
        int total = pageCount;
        if (KeyboardUtils.isStreamTabShown()) {
            total++;
        }

        return total;
    }

    /*
     * Returns page title at position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Follows the mapping in getItem(int). With showStream set, position 0 reads tabs[5] and
        // positions 1-4 read tabs[0..3], so R.array.tabs needs at least six entries.
        if (KeyboardUtils.isStreamTabShown()) {
            if (position == 0) {
                position = 5;
            } else {
                position--;
            }
        }
        return AppState.homeActivity.getResources().getStringArray(R.array.tabs)[position];
    }
}
