/*
 * Opens the controller's current link when the view prepared by loadBanner is tapped; link is read
 * at click time.
 */
package com.tortania.mediaplayer;

import android.view.View;

class FallbackClickListener implements View.OnClickListener {

    final BannerAdController banner;

    FallbackClickListener(BannerAdController banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.openLink(banner.link);
    }

}
