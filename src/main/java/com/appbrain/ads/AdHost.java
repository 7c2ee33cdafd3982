package com.appbrain.ads;

import android.content.Context;
import android.os.Bundle;

/**
 * Can host one ad.
 */
public interface AdHost {
  /**
   * Returns true if creating the content should be cancelled.
   */
  boolean cancelCreation();

  /**
   * Close the host.
   */
  void close();

  /**
   * The arguments for the content; the ad id is stored under "aid".
   */
  Bundle getArguments();

  /**
   * The context of this host.
   */
  Context getContext();

  /**
   * Return true if this host is closed.
   */
  boolean isClosed();

  /**
   * Return true if this host is fullscreen.
   */
  boolean isFullScreen();
}
