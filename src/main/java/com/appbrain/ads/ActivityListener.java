/*
 * Receives resume, pause and destroy events of one tracked activity.
 */
package com.appbrain.ads;

public interface ActivityListener {
    void onResume();

    void onPause();

    void onDestroy();
}
