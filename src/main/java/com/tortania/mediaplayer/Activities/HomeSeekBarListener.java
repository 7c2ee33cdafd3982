package com.tortania.mediaplayer.Activities;

import android.widget.SeekBar;

class HomeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HomeActivity home;

    HomeSeekBarListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Seeks only on user drags; progress set from code arrives with b false and is ignored.
        if (b) home.seekTo(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
