package com.appbrain.ads;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

/**
 * Drives the life cycle of an {@link AdContentBase} for one {@link AdHost}.
 */
public final class AdContentController {
  /**
   * The current host for the content.
   */
  private AdHost host;
  /**
   * The current content.
   */
  private AdContentBase adContent;
  private long startTime;

  /**
   * Create a view for the current ad, or an empty view if that is not possible.
   */
  public final View createView(AdHost host, Bundle savedInstanceState) {
    this.host = host;
    View v;
    if (!AppBrainState.getInstance().isInitialized()) {
      v = createErrorView();
    } else if (host.cancelCreation()) {
      v = createEmptyView();
    } else {
      adContent = AdContents.create(host);
      if (adContent == null) {
        v = createErrorView();
      } else {
        // A throwing createView is handled like one returning null: CREATION_FAILED is reported
        // and an empty view is shown.
        try {
          v = adContent.createView(host.getArguments(), savedInstanceState);
        } catch (Exception e) {
          // Ignore.
          v = null;
        }
        if (v == null) {
          v = createErrorView();
        } else {
          if (savedInstanceState == null) {
            startTime = SystemClock.elapsedRealtime();
            if (AdContentBase.creationListener != null) {
              AdContentBase.creationListener.onResult(adContent);
            }

            AdEventReporter.report(AdContentBase.adIdOf(host), AdEvent.CREATED);
          } else {
            // Restoring keeps the first start time, so the close delay spans recreation and no
            // second CREATED is reported.
            startTime = savedInstanceState.getLong("StartTime");
          }
        }
      }
    }
    return v;
  }

  /**
   * Get the current view of the content.
   *
   * @return the view of the content, or null if there is no content.
   */
  public final View getView() {
    return adContent == null ? null : adContent.getView();
  }

  /**
   * Add the start time and the state of the content to the bundle.
   *
   * @param out The bundle where needed information should be added.
   */
  public final void saveState(Bundle out) {
    // Read back under the same key by createView.
    out.putLong("StartTime", startTime);
    if (adContent != null) {
      adContent.saveState(out);
    }
  }

  /**
   * Whether the content is busy, or wants to delay closing and was created
   * less than 1.5 seconds ago.
   */
  public final boolean isLoading() {
    // With startTime 10000, closing is held until elapsedRealtime reaches 11500.
    return adContent != null
        && (adContent.isBusy()
        || (adContent.shouldDelayClose() && SystemClock.elapsedRealtime() < startTime + 1500));
  }

  /**
   * Close the host if there is no content.
   */
  public final void close() {
    // With content present, closing is left to the content.
    if (adContent == null) {
      host.close();
    }
  }

  /**
   * Reports the dismissal if the host is closed, then calls
   * {@link AdContentBase#onClosed}.
   */
  public final void onDismiss() {
    if (adContent != null) {
      // The dismissed flag keeps DISMISSED reported at most once over onDismiss, onHide and
      // onDismissAndDestroy, and never after dismiss().
      if (!adContent.dismissed && adContent.isHostClosed()) {
        adContent.dismissed = true;
        AdEventReporter.report(AdContentBase.adIdOf(adContent.host), AdEvent.DISMISSED);
      }
      adContent.onClosed();
    }
  }

  /**
   * Reports the dismissal if the host is closed.
   */
  public final void onHide() {
    if (adContent != null) {
      if (!adContent.dismissed && adContent.isHostClosed()) {
        adContent.dismissed = true;
        AdEventReporter.report(AdContentBase.adIdOf(adContent.host), AdEvent.DISMISSED);
      }
    }
  }

  /**
   * Reports the dismissal if the host is closed, then calls
   * {@link AdContentBase#onDestroyed}.
   */
  public final void onDismissAndDestroy() {
    if (adContent != null) {
      if (!adContent.dismissed && adContent.isHostClosed()) {
        adContent.dismissed = true;
        AdEventReporter.report(AdContentBase.adIdOf(adContent.host), AdEvent.DISMISSED);
      }
      adContent.onDestroyed();
    }
  }

  /**
   * Drop the content and return an empty View to be displayed in the host.
   */
  private View createEmptyView() {
    // With adContent null, getView returns null, close closes the host and the dismiss callbacks
    // do nothing.
    adContent = null;
    return new View(host.getContext());
  }

  /**
   * Return an empty View to be displayed in the host in case the creation of
   * the AdContent failed.
   */
  private View createErrorView() {
    AdEventReporter.report(AdContentBase.adIdOf(host), AdEvent.CREATION_FAILED);
    return createEmptyView();
  }
}
