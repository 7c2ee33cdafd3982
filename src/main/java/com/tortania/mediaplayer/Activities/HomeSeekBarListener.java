package com.tortania.mediaplayer.Activities;

import android.widget.SeekBar;

class HomeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HomeActivity home;

    HomeSeekBarListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only on user drags; progress set from code arrives with fromUser false and is
        // ignored.
        if (fromUser) home.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
