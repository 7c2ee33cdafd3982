package com.tortania.mediaplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortania.mediaplayer.fragments.ArtistAlbumsFragment;
import com.tortania.mediaplayer.fragments.ArtistSongsFragment;

/**
 * Two tab pager class
 */
public class TwoTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the pages getItem(int) hands out: index 0 and one more.
     */
    private final int pageCount = 2;

    /**
     * Creates a two tab adapter
     *
     * @param fragmentManager Fragment manager
     */
    public TwoTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /*
     * Returns fragment on index
     */
    @Override
    public Fragment getItem(int index) {
        Fragment fragment;

        // Every index other than 0 yields the songs page, so any index still returns a fragment.
        switch (index) {
            case 0:
                fragment = new ArtistAlbumsFragment();
                break;
            default:
                fragment = new ArtistSongsFragment();
        }

        return fragment;
    }

    /**
     * Get count of fragments
     *
     * @return Fragment count
     */
    @Override
    public int getCount() {
        return pageCount;
    }
}
