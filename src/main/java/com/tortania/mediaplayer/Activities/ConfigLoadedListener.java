/*
 * When the remote config download reports completion, has HomeActivity apply it through
 * loadRemoteConfig, which reads the downloaded result.
 */
package com.tortania.mediaplayer.Activities;

import com.tortania.mediaplayer.DownloadCallback;

class ConfigLoadedListener implements DownloadCallback {
    final HomeActivity home;

    ConfigLoadedListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onComplete() {
        home.loadRemoteConfig();
    }
}
