/*
 * Runs an interstitial as a full-screen dialog whose view and life cycle come from an
 * AdContentController. The dialog is the controller's AdHost: it supplies the ad id in its
 * arguments and reports being full-screen and closed. It forwards create, save, stop and dismiss
 * to the controller.
 */
package com.appbrain.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A full-screen AppBrain interstitial: a dialog hosting the content of an AdContentController.
 */
public final class InterstitialDialog extends Dialog implements AdHost {
  private final AdContentController controller = new AdContentController();
  private final Bundle arguments = new Bundle();
  private boolean closed;

  public InterstitialDialog(Context context, int adId) {
    super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    arguments.putInt("aid", adId);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The controller builds the content view with this dialog as its host.
    setContentView(controller.createView(this, savedInstanceState));
  }

  @Override
  public final Bundle onSaveInstanceState() {
    Bundle out = super.onSaveInstanceState();
    controller.saveState(out);
    return out;
  }

  /** Back is ignored while the content is loading or just created. */
  @Override
  public final void onBackPressed() {
    if (!controller.isLoading()) {
      super.onBackPressed();
    }
  }

  @Override
  protected final void onStop() {
    super.onStop();
    controller.onHide();
  }

  @Override
  public final void dismiss() {
    // Set before the dismiss calls, so isClosed already reads true while the controller handles
    // them.
    closed = true;
    super.dismiss();
    // onDismiss runs before onDismissAndDestroy.
    controller.onDismiss();
    controller.onDismissAndDestroy();
  }

  @Override
  public final boolean cancelCreation() {
    // This host never cancels creation.
    return false;
  }

  @Override
  public final void close() {
    dismiss();
  }

  /** The content's ad id under "aid". */
  @Override
  public final Bundle getArguments() {
    return arguments;
  }

  @Override
  public final boolean isClosed() {
    return closed;
  }

  @Override
  public final boolean isFullScreen() {
    return true;
  }
}
