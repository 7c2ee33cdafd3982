package com.tortania.mediaplayer.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tortania.mediaplayer.TwoTabPagerAdapter;
import com.tortania.mediaplayerpro.R;

/**
 * The albums and songs of the artist named by the "Artist" extra, in two tabs; the pages read the
 * extra themselves. The back button closes the screen.
 */
public class ArtistActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TwoTabPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText(R.string.artist_albums);
        tabs.getTabAt(1).setText(R.string.artist_songs);
        findViewById(R.id.back).setOnClickListener(new ArtistClickListener(this));
    }

    // Back button: closes the screen
    void handleClick() {
        finish();
    }
}
