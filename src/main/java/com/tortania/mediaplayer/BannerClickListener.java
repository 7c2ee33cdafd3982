/*
 * Opens the controller's current link when the banner placed by showBanner is tapped, reading link
 * at click time rather than when the listener was created.
 */
package com.tortania.mediaplayer;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

    final BannerAdController banner;

    BannerClickListener(BannerAdController banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.openLink(banner.link);
    }
}
