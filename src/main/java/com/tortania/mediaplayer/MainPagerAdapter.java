package com.tortania.mediaplayer;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

/**
 * Class which provides items to main view pager
 */
public class MainPagerAdapter extends android.support.v4.b.au {
    /**
     * Tab count without the keyboard. getCount adds one while the keyboard is visible.
     */
    private final int pageCount = 4;

    /**
     * Creates main pager adapter
     *
     * @param fragmentManager Fragment manager
     */
    public MainPagerAdapter(android.support.v4.b.af fragmentManager) {
        super(fragmentManager);
    }

    /*
     * Returns fragment on index
     */
    @Override
    public android.support.v4.b.s a(int index) {
        android.support.v4.b.s fragment;

        // While the keyboard is visible, the optional tab takes position 0 and the four regular
        // tabs shift to 1-4. Requesting any page other than 0 hides the keyboard, which drops
        // getCount back to 4.
        if (KeyboardUtils.isKeyboardVisible()) {
            if (index != 0) {
                KeyboardUtils.hideKeyboard();
            }
            switch (index) {
                case 0:
                    fragment = AppState.homeActivity.getOptionalTabFragment();
                    break;
                case 1:
                    fragment = AppState.homeActivity.getFirstTabFragment();
                    break;
                case 2:
                    fragment = AppState.homeActivity.getSecondTabFragment();
                    break;
                case 3:
                    fragment = AppState.homeActivity.getThirdTabFragment();
                    break;
                default:
                    fragment = AppState.homeActivity.getFourthTabFragment();
            }
        } else {

            switch (index) {
                case 0:
                    fragment = AppState.homeActivity.getFirstTabFragment();
                    break;
                case 1:
                    fragment = AppState.homeActivity.getSecondTabFragment();
                    break;
                case 2:
                    fragment = AppState.homeActivity.getThirdTabFragment();
                    break;
                default:
                    fragment = AppState.homeActivity.getFourthTabFragment();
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
        if (KeyboardUtils.isKeyboardVisible()) {
            total++;
        }

        return total;
    }

    /*
     * Returns page title at position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Follows the mapping in a(int). With the keyboard visible, position 0 reads tabs[5] and
        // positions 1-4 read tabs[0..3], so R.array.tabs needs at least six entries.
        if (KeyboardUtils.isKeyboardVisible()) {
            if (position == 0) {
                position = 5;
            } else {
                position--;
            }
        }
        return AppState.homeActivity.getResources().getStringArray(R.array.tabs)[position];
    }
}
